package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.display.AbstractTelemetryDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.ModelElement;

/**
 * The telemetry-display level of reference propagation: the display's own content holds no
 * references, so the locators are passed on to its children.
 */
public class LayoutBinder {

	public static final void bind(ElementLocator from, ElementLocator sourceLocator, AbstractTelemetryDisplay display) {
		ModelElement.propagateTo(from, sourceLocator, display);
	}

}
