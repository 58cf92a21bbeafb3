/*
 * Serializes the default configuration status by delegating entirely to DroneElement. Writing only
 * ensures that the element exists, and reading only binds the name, creating a fresh DroneStatus
 * through FlightBinder when none is passed.
 */
package com.sydaro.droneflight.c.app;

import com.sydaro.droneflight.core.DroneStatus;
import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.FlightBinder;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.Element;

/**
 * DroneStatus has no attributes or children of its own here, so both directions are left entirely
 * to DroneElement.
 */
public class DefaultConfigXml extends DroneStatus {
	public DefaultConfigXml(GenericModel _model) {  super(_model);}

	public static Element addConfigAttributes(DroneStatus _model, Element _element, String _path) {
		Element e = DroneElement.ensureElement(_model, _element, _path);
		return e;
	}

	
	public static void readConfigAttributes(DroneStatus _model, Element _element, String _path) {
		DroneStatus model = _model;
		// A null model is tolerated, so bindName always receives a model.
		if (model == null) {
			model = FlightBinder.newDroneStatus((GenericModel) null); 
		}
		DroneElement.bindName((ModelElement) model, _element, _path);
	}
}
