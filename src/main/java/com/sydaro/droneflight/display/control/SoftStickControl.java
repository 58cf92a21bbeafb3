/*
 * Abstract telemetry display element with a single boolean, leftStick, kept as a child wrapper
 * element named leftStick. The value getter falls back to false. The value setter changes an
 * existing wrapper in place and flags it, and otherwise attaches a new one via setLeftStick.
 */
package com.sydaro.droneflight.display.control;

import com.sydaro.droneflight.display.AbstractTelemetryDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;


import org.dom4j.QName;

public abstract class SoftStickControl extends AbstractTelemetryDisplay {
	/**
	 * Default qualified name, built from the inherited namespace; its local name is
	 * SoftStickControlDisplay.
	 */
	public static final QName SOFT_STICK_CONTROL_DISPLAY = new QName("SoftStickControlDisplay", namespace);

	private de.allevel.fxl.modeling.wrapper.BooleanWrapper leftStick;

	public SoftStickControl(final GenericModel model) {
		super(model);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getElementClass() {
		return SoftStickControl.class;
	}

	@Override
	public String resolveName(final ModelElement c) {
		// Resolves leftStick by identity; anything else, including a null argument once the
		// wrapper exists, goes to the parent class.
		return (getLeftStick() == c) ? "leftStick" : super.resolveName(c);
	}

	@Override
	public QName defaultQName() {
		return SOFT_STICK_CONTROL_DISPLAY;
	}

	@Override
	public String toString() {
		final de.allevel.fxl.modeling.wrapper.BooleanWrapper c = getLeftStick();
		return (c != null) ? c.toString() : "New";
	}

	@Override
	public void onChanged(final ElementLocator old, final ElementLocator newLoctor) {
		super.onChanged(old, newLoctor);
	}

	public boolean getLeftStickValue() {
		return (leftStick != null) ? leftStick.getValue() : (boolean) false;
	}

	public void setLeftStickValue(final boolean newLeftStick) {
		if (leftStick != null) {
			leftStick.setValue(newLeftStick);
			leftStick.setChanged(true);
		} else {
			setLeftStick(new de.allevel.fxl.modeling.wrapper.BooleanWrapper(this, newLeftStick));
		}
	}

	public void setLeftStick(final de.allevel.fxl.modeling.wrapper.BooleanWrapper newLeftStick) {
		if (leftStick != newLeftStick) {
			// Index stays -1 on first assignment so the wrapper is appended; a replacement is
			// reinserted at the old index.
			int index = -1;
			if (leftStick != null) {
				index = getChildren().indexOf(leftStick);
				removeChildAt(index, "leftStick");
			}
			leftStick = newLeftStick;
			if (leftStick != null) {
				leftStick.setPropertyName("leftStick");
				if (index > -1) {
					insertChild(index, leftStick, "leftStick");
				} else {
					addChild(leftStick, "leftStick");
				}
			}
		}
	}

	public de.allevel.fxl.modeling.wrapper.BooleanWrapper getLeftStick() {
		return leftStick;
	}

}
