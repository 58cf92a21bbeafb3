/*
 * Model element for a three-dimensional coordinate whose x, y and z values are DoubleWrapper
 * children. The wrapper setters keep each field and the child list in step and keep a replaced
 * wrapper at its old position. The value helpers for x and y read or write through those wrappers.
 * resolveName identifies a child by reference, which the XML converter relies on to pick the
 * attribute name.
 */
package com.sydaro.droneflight.geometry;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;

import org.dom4j.QName;

public abstract class XyzCoordinate extends DroneElement {
public final static QName QNAME = new QName("XyzCoordinate", DroneElement.namespace);

	public XyzCoordinate(GenericModel model) {
		super(model);
	}
	@Override
	public Class getElementClass() {
		return XyzCoordinate.class;
	}

	@Override
	public java.lang.String resolveName(de.allevel.fxl.modeling.ModelElement element) {
		if (getXWrapper() == element) return "x";
		if (getYWrapper() == element) return "y";
		if (getZWrapper() == element) return "z";
		return super.resolveName(element);
	}

	@Override
	public QName defaultQName() {
		return QNAME;
	}

	@Override
	public java.lang.String toString() {
		// Shows only the x value; y and z do not appear in this text.
		if (getXWrapper() != null) return getXWrapper().toString();
		return "New";
	}

	@Override
	public void onChanged(ElementLocator element, ElementLocator affectedElement) {
		super.onChanged(element, affectedElement);
	}

	private DoubleWrapper xWrapper;

	public double getXValue() {
		// An absent wrapper reads as 0, so a coordinate never given an x looks the same as one at
		// x = 0.
		return xWrapper != null ? xWrapper.getValue() : 0;
	}
	/**
	 * An existing wrapper is updated in place and flagged as changed, which the XML writer checks
	 * before emitting the attribute. With no wrapper yet, a new one is created and attached as the
	 * "x" child through setXWrapper.
	 */
	public void setXValue(double value) {
		if(xWrapper != null) {
			xWrapper.setValue(value);
			xWrapper.setChanged(true);
		} else {
			setXWrapper(new DoubleWrapper(this, value));
		}
	}
	/**
	 * Swaps the wrapper while keeping its slot among the children; null removes the child, and the
	 * same instance is a no-op.
	 */
	public void setXWrapper(DoubleWrapper xWrapper) {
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
	public DoubleWrapper getXWrapper() { return xWrapper; }

	private DoubleWrapper yWrapper;
	public double getYValue() {
		return yWrapper != null ? yWrapper.getValue() : 0;
	}
	public void setYValue(double value) {
		if(yWrapper != null) {
			yWrapper.setValue(value);
			yWrapper.setChanged(true);
		} else {
			setYWrapper(new DoubleWrapper(this, value));
		}
	}
	public void setYWrapper(DoubleWrapper yWrapper) {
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
	public DoubleWrapper getYWrapper() { return yWrapper; }

	private DoubleWrapper zWrapper;
	public void setZWrapper(DoubleWrapper zWrapper) {
		if(this.zWrapper != zWrapper) {
			int index = -1;
			if(this.zWrapper != null) {
				index = getChildren().indexOf(this.zWrapper);
				removeChildAt(index, "z");
			}
			this.zWrapper = zWrapper;
			if(this.zWrapper != null) {
				this.zWrapper.setPropertyName("z");
				if(index>-1) {
					insertChild(index, this.zWrapper, "z");
				} else {
					addChild(this.zWrapper, "z");
				}
			}
		}
	}
	public DoubleWrapper getZWrapper() { return zWrapper; }

}
