/*
 * Model element for the phone direction display that adds no properties of its own. It only
 * supplies its element class and qualified name and passes everything else to
 * AbstractTelemetryDisplay.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

/**
 * Telefonausrichtungs-Anzeige
 */
public abstract class PhoneDirectionDisplay extends AbstractTelemetryDisplay {
	
	/** QName des Elements */
	public static final QName PHONE_DIRECTION_DISPLAY = new QName("PhoneDirectionDisplay", namespace);

	
	public PhoneDirectionDisplay(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return PhoneDirectionDisplay.class;
	}

	@Override
	public String resolveName(ModelElement modelElement) {
		// With no child properties of its own, every name is resolved by the superclass.
		return super.resolveName(modelElement);
	}

	@Override
	public QName defaultQName() {
		return PHONE_DIRECTION_DISPLAY;
	}
	
	@Override
	public void onChanged(ElementLocator oldLocator, ElementLocator newLocator) {
		super.onChanged(oldLocator, newLocator);
	}
}
