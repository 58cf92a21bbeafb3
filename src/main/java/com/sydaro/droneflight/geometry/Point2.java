/*
 * Model element for a two-coordinate point whose x and y values are IntegerWrapper children of the
 * element. Each setter keeps its field and the child list in step, and resolveName maps a child
 * back to its property name by identity, which the XML converter relies on to tell the children
 * apart.
 */
package com.sydaro.droneflight.geometry;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

public abstract class Point2 extends DroneElement {
public final static QName QNAME = new QName("Point", DroneElement.namespace);

	public Point2(GenericModel model) {
		super(model);
	}
	@Override
	public Class getElementClass() {
		return Point2.class;
	}

	@Override
	public java.lang.String resolveName(de.allevel.fxl.modeling.ModelElement element) {
		if (getXWrapper() == element) return "x";
		if (getYWrapper() == element) return "y";
		return super.resolveName(element);
	}

	@Override
	public QName defaultQName() {
		return QNAME;
	}

	@Override
	public java.lang.String toString() {
		if (getXWrapper() != null) return getXWrapper().toString();
		return "New";
	}

	@Override
	public void onChanged(ElementLocator element, ElementLocator affectedElement) {
		super.onChanged(element, affectedElement);
	}

	private IntegerWrapper xWrapper;

	/**
	 * Replacing a wrapper keeps its slot in the child list: if the old one sits at index 2, the
	 * new one is inserted at 2, and with no old wrapper it is appended. Passing null just removes
	 * the old child, and passing the same instance does nothing.
	 */
	public void setXWrapper(IntegerWrapper xWrapper) {
		if(this.xWrapper != xWrapper) {
			int index = -1;
			if(this.xWrapper != null) {
				index = getChildren().indexOf(this.xWrapper);
				removeChildAt(index, "x");
			}
			this.xWrapper = xWrapper;
			if(this.xWrapper != null) {
				this.xWrapper.setPropertyName("x");
				if(index>-1) {
					insertChild(index, this.xWrapper, "x");
				} else {
					addChild(this.xWrapper, "x");
				}
			}
		}
	}
	public IntegerWrapper getXWrapper() { return xWrapper; }

	private IntegerWrapper yWrapper;

	public void setYWrapper(IntegerWrapper yWrapper) {
		if(this.yWrapper != yWrapper) {
			int index = -1;
			if(this.yWrapper != null) {
				index = getChildren().indexOf(this.yWrapper);
				removeChildAt(index, "y");
			}
			this.yWrapper = yWrapper;
			if(this.yWrapper != null) {
				this.yWrapper.setPropertyName("y");
				if(index>-1) {
					insertChild(index, this.yWrapper, "y");
				} else {
					addChild(this.yWrapper, "y");
				}
			}
		}
	}
	public IntegerWrapper getYWrapper() { return yWrapper; }

}
