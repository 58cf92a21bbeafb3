/*
 * Model element for a simple telemetry display that declares no properties. It only supplies its
 * element class and qualified name and inherits all other behaviour from AbstractTelemetryDisplay.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

/**
 * Einfache Telemetrie-Anzeige
 */
public abstract class SimpleTelemetryDisplay extends AbstractTelemetryDisplay {
	
	/** QName des Elements */
	public static final QName SIMPLE_TELEMETRY_DISPLAY = new QName("SimpleTelemetryDisplay", namespace);

	
	public SimpleTelemetryDisplay(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return SimpleTelemetryDisplay.class;
	}

	@Override
	public String resolveName(ModelElement modelElement) {
		// Every name is resolved by the superclass, as this class attaches no children of its own.
		return super.resolveName(modelElement);
	}

	@Override
	public QName defaultQName() {
		return SIMPLE_TELEMETRY_DISPLAY;
	}
	
	@Override
	public void onChanged(ElementLocator oldLocator, ElementLocator newLocator) {
		super.onChanged(oldLocator, newLocator);
	}
}
