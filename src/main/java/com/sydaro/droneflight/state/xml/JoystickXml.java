/*
 * Maps controller state (four axis values and two button flags) to XML attributes and back.
 * addJoystickAttributes writes each changed wrapper as an attribute in getChildren order, joining
 * repeats with commas. readJoystickAttributes parses the four axis values into DoubleWrapper and
 * the two button values into BooleanWrapper. It removes each matched attribute from the element
 * and prints unknown ones. Writing starts from DroneElement.ensureElement and reading ends in
 * DroneElement.bindName.
 */
package com.sydaro.droneflight.state.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.state.StateBinder;
import com.sydaro.droneflight.data.flight.SparkControllerData;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.core.xml.XmlConstants;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class JoystickXml extends SparkControllerData {
	public JoystickXml(GenericModel _model) {  super(_model);}

	/**
	 * Only children identical to one of the six wrappers and marked changed produce an attribute
	 * on the returned element.
	 */
	public static Element addJoystickAttributes(SparkControllerData _model, Element _element, String _path) {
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
				// The previous pending attribute is flushed before the next child is taken: an
				// existing rightButtonDown of "false" plus a new "true" becomes "false,true".
				e.addAttribute(qname0, prevAttributeValue);
			}
			Object o = it.next();
			// This is an identity match against the model's wrappers; an unchanged wrapper falls
			// through and clears the pending name.
			if (_model.getLeftUpDownCurrentWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "leftUpDownCurrent";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getLeftLeftRightCurrentWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "leftLeftRightCurrent";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getRightUpDownCurrentWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "rightUpDownCurrent";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getRightLeftRightCurrentWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "rightLeftRightCurrent";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getRightButtonDownWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "rightButtonDown";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			} else 
			if (_model.getLeftButtonDownWrapper() == o) {
				ModelElement me = (ModelElement)o;
				if (((AbstractWrapper)o).isChanged()) {
					prevAttributeName = "leftButtonDown";
					prevAttributeValue = ((AbstractWrapper)o).asString();
					continue;
				}
			}
			// Resetting here prevents the top-of-loop flush from writing the same attribute twice.
			prevAttributeName = null;
		}
		// This writes the last pending attribute, which no further iteration would flush.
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
	 * Replaces the model's wrappers with ones parsed from matching attributes and strips each from
	 * the element, so the leftovers show what was not understood.
	 */
	public static void readJoystickAttributes(SparkControllerData _model, Element _element, String _path) {
		SparkControllerData model = _model;
		if (model == null) {
			// A null model gets a fresh SparkControllerData from StateBinder as the target.
			model = StateBinder.newSparkControllerData((GenericModel) null); 
		}
		Element element = _element;
		// The attributes are copied before iterating, since matched ones are removed in the loop.
		List l = new LinkedList(element.attributes());
		Iterator it = l.iterator();
		while (it.hasNext()) {
			Attribute attr = (Attribute)it.next();
			String localName0 = qualifiedName(attr.getQName());
			String value0 = attr.getText();
			if (localName0.equals("leftUpDownCurrent")) {
				model.setLeftUpDownCurrentWrapper(new DoubleWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("leftLeftRightCurrent")) {
				model.setLeftLeftRightCurrentWrapper(new DoubleWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("rightUpDownCurrent")) {
				model.setRightUpDownCurrentWrapper(new DoubleWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("rightLeftRightCurrent")) {
				model.setRightLeftRightCurrentWrapper(new DoubleWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("rightButtonDown")) {
				model.setRightButtonDownWrapper(new BooleanWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("leftButtonDown")) {
				model.setLeftButtonDownWrapper(new BooleanWrapper(model, value0));
				element.remove(attr);
			} else
			if (!attr.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(model.getClass() + " !!! Unknown attribute -" + localName0 + "- at " + _path);
			} 	
		}
		// Name binding comes after all the attributes have been consumed.
		DroneElement.bindName((ModelElement) model, _element, _path);
	}
}
