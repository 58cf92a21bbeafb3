/*
 * Abstract telemetry display element holding one boolean, leftControl, as a child wrapper. Reads
 * return false when the wrapper is missing. Value writes update the wrapper in place and flag it
 * changed, or create one and attach it through setLeftControl, which keeps the child's position
 * when replacing.
 */
package com.sydaro.droneflight.display.control;

import com.sydaro.droneflight.display.AbstractTelemetryDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;


import org.dom4j.QName;

public abstract class GimbalControl2 extends AbstractTelemetryDisplay {
	/**
	 * Its local name is GimbalControlDisplay, not the class name, and defaultQName returns it.
	 */
	public static final QName GIMBAL_CONTROL_DISPLAY = new QName("GimbalControlDisplay", namespace);

	private de.allevel.fxl.modeling.wrapper.BooleanWrapper leftControl;

	public GimbalControl2(final GenericModel model) {
		super(model);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getElementClass() {
		return GimbalControl2.class;
	}

	@Override
	public String resolveName(final ModelElement c) {
		// Identity match on the wrapper; a null argument matches while leftControl is unset.
		return (getLeftControl() == c) ? "leftControl" : super.resolveName(c);
	}

	@Override
	public QName defaultQName() {
		return GIMBAL_CONTROL_DISPLAY;
	}

	@Override
	public String toString() {
		final de.allevel.fxl.modeling.wrapper.BooleanWrapper c = getLeftControl();
		// The label falls back to New until the flag exists.
		return (c != null) ? c.toString() : "New";
	}

	@Override
	public void onChanged(final ElementLocator old, final ElementLocator newLoctor) {
		super.onChanged(old, newLoctor);
	}

	public boolean getLeftControlValue() {
		return (leftControl != null) ? leftControl.getValue() : (boolean) false;
	}

	public void setLeftControlValue(final boolean newLeftControl) {
		if (leftControl != null) {
			leftControl.setValue(newLeftControl);
			leftControl.setChanged(true);
		} else {
			setLeftControl(new de.allevel.fxl.modeling.wrapper.BooleanWrapper(this, newLeftControl));
		}
	}

	public void setLeftControl(final de.allevel.fxl.modeling.wrapper.BooleanWrapper newLeftControl) {
		if (leftControl != newLeftControl) {
			// The old position is kept so a replacement returns to the same slot; -1 means append.
			int index = -1;
			if (leftControl != null) {
				index = getChildren().indexOf(leftControl);
				removeChildAt(index, "leftControl");
			}
			leftControl = newLeftControl;
			if (leftControl != null) {
				leftControl.setPropertyName("leftControl");
				if (index > -1) {
					insertChild(index, leftControl, "leftControl");
				} else {
					addChild(leftControl, "leftControl");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.BooleanWrapper getLeftControl() {
		return leftControl;
	}

}
