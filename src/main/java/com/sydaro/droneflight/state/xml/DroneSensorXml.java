/*
 * Maps a smartphone sensor and device snapshot to XML attributes and back. addSensorAttributes
 * walks the model's children and writes each changed wrapper (proximity, pitch, yaw, roll, CPU
 * usage, display size, yaw center and battery) as an attribute, joining repeats with commas.
 * readSensorAttributes parses the matching attributes into boolean, float or integer wrappers,
 * removes each one it consumes from the element, and reports the rest. Writing starts from
 * DroneElement.ensureElement and reading ends in DroneElement.bindName.
 */
package com.sydaro.droneflight.state.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.state.StateBinder;
import com.sydaro.droneflight.data.flight.SmartphoneData;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.core.xml.XmlConstants;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DroneSensorXml extends SmartphoneData {
	public DroneSensorXml(GenericModel _model) {  super(_model);}

	/**
	 * Attribute order follows getChildren, not the order of the checks, and children that are not
	 * one of the ten wrappers produce nothing.
	 */
	public static Element addSensorAttributes(SmartphoneData _model, Element _element, String _path) {
		Element e = DroneElement.ensureElement(_model, _element, _path);
		List l = new LinkedList(_model.getChildren());
		Iterator it = l.iterator();
		String prevAttributeName = null;
		String prevAttributeValue = null;
		while (it.hasNext()) {
			// repeated attributes are joined into one comma separated value
			if (prevAttributeName != null && prevAttributeValue != null) {
				QName qname0 = new QName(prevAttributeName, e.getNamespace());
				String v0 = e.attributeValue(qname0);
				if (v0 != null) {
					prevAttributeValue = v0 + "," + prevAttributeValue;
				}
				// The pending value is flushed one iteration late, when the next child is taken.
				// If the element already has that attribute, the new value is appended, so an
				// existing x_pitch of 1.0 and a new 2.5 give "1.0,2.5".
				e.addAttribute(qname0, prevAttributeValue);
			}
			Object o = it.next();
			// Matching is by identity with the model's own wrapper objects. Only a wrapper whose
			// isChanged is true becomes pending; an unchanged one falls through and clears the
			// pending name.
			if (_model.getProximityNearWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "proximityNear";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getXPitchWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "x_pitch";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getYYawWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "y_yaw";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getZRollWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "z_roll";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getCurrentCpuUsagePercentWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "currentCpuUsagePercent";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getDisplaySizeXWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "displaySizeX";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getDisplaySizeYWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "displaySizeY";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getYYawCenterWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "y_yawCenter";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getBatteryPercentageWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "batteryPercentage";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getBatteryChargingWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "batteryCharging";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			}
			// Clearing here stops the flush at the top of the loop from writing the same attribute
			// again on the next iteration.
			prevAttributeName = null;
		}
		// The final pending attribute has no next iteration to flush it, so it is written after
		// the loop.
		if (prevAttributeName != null) {
			String v0 = e.attributeValue(prevAttributeName);
			if (v0 != null) {
				prevAttributeValue = v0 + "," + prevAttributeValue;
			}
			e.addAttribute(prevAttributeName, prevAttributeValue);
		}
		return e;
	}

	
	/**
	 * Reads the ten known attributes into new wrappers that replace the model's current ones. Each
	 * matched attribute is removed from the element, so only unrecognized attributes remain.
	 */
	public static void readSensorAttributes(SmartphoneData _model, Element _element, String _path) {
		SmartphoneData model = _model;
		// With a null model, a fresh SmartphoneData from StateBinder receives the values, so
		// parsing and bindName still have a target.
		if (model == null) {
			model = StateBinder.newSmartphoneData((GenericModel) null); 
		}
		Element element = _element;
		// A copy is iterated because matched attributes are removed from the element inside the
		// loop.
		List l = new LinkedList(element.attributes());
		Iterator it = l.iterator();
		while (it.hasNext()) {
			Attribute attr = (Attribute)it.next();
			String localName0 = qualifiedName(attr.getQName());
			String value0 = attr.getText();
			// proximityNear and batteryCharging become BooleanWrapper; x_pitch, y_yaw, z_roll and
			// y_yawCenter become FloatWrapper; CPU usage, display size and battery percentage
			// become IntegerWrapper.
			if (localName0.equals("proximityNear")) {
				model.setProximityNearWrapper(new BooleanWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("x_pitch")) {
				model.setXPitchWrapper(new FloatWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("y_yaw")) {
				model.setYYawWrapper(new FloatWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("z_roll")) {
				model.setZRollWrapper(new FloatWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("currentCpuUsagePercent")) {
				model.setCurrentCpuUsagePercentWrapper(new IntegerWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("displaySizeX")) {
				model.setDisplaySizeXWrapper(new IntegerWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("displaySizeY")) {
				model.setDisplaySizeYWrapper(new IntegerWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("y_yawCenter")) {
				model.setYYawCenterWrapper(new FloatWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("batteryPercentage")) {
				model.setBatteryPercentageWrapper(new IntegerWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("batteryCharging")) {
				model.setBatteryChargingWrapper(new BooleanWrapper(model, value0));
				element.remove(attr);
			} else
			if (!attr.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(model.getClass() + " !!! Unknown attribute -" + localName0 + "- at " + _path);
			} 	
		}
		// bindName runs only after the attributes have been consumed.
		DroneElement.bindName((ModelElement) model, _element, _path);
	}
}
