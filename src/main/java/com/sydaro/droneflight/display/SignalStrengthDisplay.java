/*
 * Model element for the signal strength display without properties of its own. It supplies only
 * its element class and qualified name; everything else is inherited from
 * AbstractTelemetryDisplay.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

/**
 * Signalstärke-Anzeige
 */
public abstract class SignalStrengthDisplay extends AbstractTelemetryDisplay {
	
	/** QName des Elements */
	public static final QName SIGNAL_STRENGTH_DISPLAY = new QName("SignalStrengthDisplay", namespace);

	
	public SignalStrengthDisplay(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return SignalStrengthDisplay.class;
	}

	@Override
	public String resolveName(ModelElement modelElement) {
		// No own child properties exist, so the superclass resolves every name.
		return super.resolveName(modelElement);
	}

	@Override
	public QName defaultQName() {
		return SIGNAL_STRENGTH_DISPLAY;
	}
	
	@Override
	public void onChanged(ElementLocator oldLocator, ElementLocator newLocator) {
		super.onChanged(oldLocator, newLocator);
	}
}
