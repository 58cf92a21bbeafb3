/*
 * Abstract model element named "DroneStatus" in the DroneElement namespace; it holds no children
 * of its own and passes name resolution and change handling straight to DroneElement, overriding
 * only the element class and default name.
 */
package com.sydaro.droneflight.core;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

public abstract class DroneStatus extends DroneElement {

	public static final QName ELEMENT_NAME = new QName("DroneStatus", DroneElement.namespace);

	public DroneStatus(GenericModel parent) {
		super(parent);
	}

	@Override
	public Class getElementClass() {
		return DroneStatus.class;
	}

	@Override
	public String resolveName(final ModelElement element) {
		return super.resolveName(element);
	}

	@Override
	public QName defaultQName() {
		return ELEMENT_NAME;
	}

	@Override
	public void onChanged(ElementLocator location, ElementLocator object) {
		super.onChanged(location, object);
	}


}
