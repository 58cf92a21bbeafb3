/*
 * Model element for the remaining flight time display. It has no fields of its own and only names
 * its element class and qualified name, inheriting all other behaviour from
 * AbstractTelemetryDisplay.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

/**
 * Anzeige Restflugzeit
 */
public abstract class RemainingFlightTimeDisplay extends AbstractTelemetryDisplay {
	
	/** QName des Elements */
	public static final QName REMAINING_FLIGHT_TIME_DISPLAY = new QName("RemainingFlightTimeDisplay", namespace);

	
	public RemainingFlightTimeDisplay(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return RemainingFlightTimeDisplay.class;
	}

	@Override
	public String resolveName(ModelElement modelElement) {
		// Any child is named by the superclass, since this class attaches none itself.
		return super.resolveName(modelElement);
	}

	@Override
	public QName defaultQName() {
		return REMAINING_FLIGHT_TIME_DISPLAY;
	}
	
	@Override
	public void onChanged(ElementLocator oldLocator, ElementLocator newLocator) {
		super.onChanged(oldLocator, newLocator);
	}
}
