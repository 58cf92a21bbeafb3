package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.display.AbstractArea;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.ModelElement;

/**
 * The area level of reference propagation: a stage's own content holds no references, so the
 * locators are passed on to its displays and devices.
 */
public class StageChangeDispatcher {

	public static final void dispatch(ElementLocator from, ElementLocator sourceLocator, AbstractArea area) {
		ModelElement.propagateTo(from, sourceLocator, area);
	}

}
