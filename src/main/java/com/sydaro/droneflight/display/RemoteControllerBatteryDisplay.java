/*
 * Model element for the remote controller battery display. It adds no properties and only supplies
 * its element class and qualified name, leaving the rest to AbstractTelemetryDisplay.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

/**
 * Fernsteuerungsakku-Anzeige
 */
public abstract class RemoteControllerBatteryDisplay extends AbstractTelemetryDisplay {
	
	/** QName des Elements */
	public static final QName REMOTE_CONTROLLER_BATTERY_DISPLAY = new QName("RemoteControllerBatteryDisplay", namespace);

	
	public RemoteControllerBatteryDisplay(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return RemoteControllerBatteryDisplay.class;
	}

	@Override
	public String resolveName(ModelElement modelElement) {
		return super.resolveName(modelElement);
	}

	@Override
	public QName defaultQName() {
		return REMOTE_CONTROLLER_BATTERY_DISPLAY;
	}
	
	@Override
	public void onChanged(ElementLocator oldLocator, ElementLocator newLocator) {
		// Only forwards to the superclass, since there is no own state to adjust when the locator
		// changes.
		super.onChanged(oldLocator, newLocator);
	}
}
