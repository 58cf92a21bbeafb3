/*
 * Abstract telemetry display element that adds no values of its own; it only supplies its class
 * and its default qualified name.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

public abstract class VerticalSpeedDisplay extends AbstractTelemetryDisplay {
	public static final QName VERTICAL_SPEED_DISPLAY = new QName("VerticalSpeedDisplay", namespace);



	public VerticalSpeedDisplay(final GenericModel model) {
		super(model);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getElementClass() {
		return VerticalSpeedDisplay.class;
	}

	@Override
	public String resolveName(final ModelElement c) {
		// No child properties here, so all names come from the parent class.
		return super.resolveName(c);
	}

	@Override
	public QName defaultQName() {
		return VERTICAL_SPEED_DISPLAY;
	}

	@Override
	public void onChanged(final ElementLocator old, final ElementLocator newLoctor) {
		super.onChanged(old, newLoctor);
	}


}
