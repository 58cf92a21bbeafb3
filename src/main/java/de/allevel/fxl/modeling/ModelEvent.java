/*
 * Describes one tree change: a type code (0 add, 1 remove, 2 change, as fireEvent dispatches
 * them), the element that raised it, the affected element, a property name and an optional tag.
 */
package de.allevel.fxl.modeling;

import de.allevel.fxl.modeling.wrapper.AbstractWrapper;

public class ModelEvent {
	private int type;
	private ModelElement target;
	private ModelElement source;
	private String tag;
	private String name;

	/**
	 * A name is derived only when the target is a direct child of the source; otherwise it stays
	 * null.
	 */
	public ModelEvent(int type, ModelElement source, ModelElement target) {
		this.type = type;
		this.target = target;
		this.source = source;
		if(source != null && target != null) {
			if(target.getParent() == source) 
				this.name = target.getResolvedName();
		}
	}
	
	/**
	 * An explicit name wins. A null name is filled from the target only when that target is a
	 * wrapper.
	 */
	public ModelEvent(int type, ModelElement source, ModelElement target, String name) {
		this.type = type;
		this.target = target;
		this.source = source;
		this.name = name;
		if(name==null && target instanceof AbstractWrapper)
			this.name = ((AbstractWrapper)target).getResolvedName();
	}
	
	public int getType() {
		return type;
	}

	public ModelElement getTarget() {
		return target;
	}
	
	public ModelElement getSource() {
		return source;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getName() {
		return name;
	}

}
