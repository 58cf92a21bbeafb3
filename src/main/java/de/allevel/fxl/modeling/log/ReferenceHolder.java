/*
 * Model element that points at another element through a plain field, not as a child. The target
 * is therefore outside this element's subtree, its find and its propagation.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

/**
 * Base for model elements that refer to another model element.
 */
public abstract class ReferenceHolder extends GenericModel {

	public ModelElement referencedElement;

	public ReferenceHolder(ModelElement parent) {
		super(parent);
	}

	public ModelElement getReferencedElement() {
		return referencedElement;
	}

	public void setReferencedElement(ModelElement referencedElement) {
		this.referencedElement = referencedElement;
	}

}
