package com.sydaro.droneflight.c.app;

import com.sydaro.droneflight.ConfigModel;
import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.FlightBinder;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.Element;

/**
 * ConfigModel has no attributes or children of its own here, so both directions are left entirely
 * to DroneElement.
 */
public class DefaultConfigXml extends ConfigModel {
	public DefaultConfigXml(GenericModel _model) {  super(_model);}

	public static Element addConfigAttributes(ConfigModel _model, Element _element, String _path) {
		Element e = DroneElement.writeElement(_model, _element, _path);
		return e;
	}

	
	public static void readConfigAttributes(ConfigModel _model, Element _element, String _path) {
		ConfigModel model = _model;
		// A null model is replaced by a new one from FlightBinder before reading.
		if (model == null) {
			model = FlightBinder.newGadget((GenericModel) null); 
		}
		DroneElement.readElement((ModelElement) model, _element, _path);
	}
}
