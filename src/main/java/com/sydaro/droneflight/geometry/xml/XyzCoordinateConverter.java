/*
 * Converts an XyzCoordinate to and from a dom4j element, carrying x, y and z as attributes.
 * toElement writes only wrappers flagged as changed, in child order. fromElement parses each
 * coordinate attribute into a fresh DoubleWrapper through the entity's setters, then removes it
 * from the element so only unhandled attributes remain.
 */
package com.sydaro.droneflight.geometry.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.core.binding.xml.geometry.ReferenceBinder;
import com.sydaro.droneflight.geometry.XyzCoordinate;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

 public class XyzCoordinateConverter extends XyzCoordinate {
	
	public XyzCoordinateConverter(GenericModel model) {
		super(model);
	}
	
	public static Element toElement(XyzCoordinate entity, Element input, String path) {
		Element element = DroneElement.ensureElement(entity, input, path);
		Iterator<Object> children = new LinkedList<Object>(entity.getChildren()).iterator();
		// attrName and attrValue hold the attribute found on the previous child; it is written at
		// the top of the next pass, and the final one after the loop.
		String attrName = null, attrValue = null;
		while(children.hasNext()) {
			if(attrName!=null && attrValue!=null) {
				QName qName = new QName(attrName, element.getNamespace());
				String radarSerial = element.attributeValue(qName);
				// A repeated name appends instead of replacing, so an existing "1" and a new "2"
				// become "1,2".
				if(radarSerial != null) {
					attrValue = radarSerial + "," + attrValue;
				}
				element.addAttribute(qName, attrValue);
			}
			Object child = children.next();
			if(entity.getXWrapper() == child 
				&& ((AbstractWrapper) child).isChanged()) {
				attrName = "x"; attrValue = ((AbstractWrapper) child).asString();
			} else if(entity.getYWrapper() == child 
				&& ((AbstractWrapper) child).isChanged()) {
				attrName = "y"; attrValue = ((AbstractWrapper) child).asString();
			} else if(entity.getZWrapper() == child 
				&& ((AbstractWrapper) child).isChanged()) {
				attrName = "z"; attrValue = ((AbstractWrapper) child).asString();
			} else {
				// Clearing the name on any other child, or on an unchanged wrapper, stops a stale
				// pair from being written again on the next pass.
				attrName = null;
			}
		}
		if(attrName!=null) {
			String value = element.attributeValue(attrName);
			element.addAttribute(attrName, value!=null ? value + "," + attrValue : attrValue);
		}
		return element;
	}

	public static void fromElement(XyzCoordinate entity, Element element, String path) {
		if(entity == null) {//create new instance to return
			entity = ReferenceBinder.newInstance((GenericModel) null);
		}
		// Attributes are copied before the loop because matched ones are removed from the element
		// as they are read.
		Iterator<Attribute> attributes = new LinkedList<Attribute>(element.attributes()).iterator();
		while(attributes.hasNext()) {
			Attribute att = attributes.next();
			String name = qualifiedName(att.getQName());
			String value = att.getText();
			if(name.equals("x")) {
				entity.setXWrapper(new DoubleWrapper(entity, value));
				element.remove(att);
			} else if(name.equals("y")) {
				entity.setYWrapper(new DoubleWrapper(entity, value));
				element.remove(att);
			} else if(name.equals("z")) {
				entity.setZWrapper(new DoubleWrapper(entity, value));
				element.remove(att);
			} else if(!att.getQName().equals(XmlConstants.XSI_TYPE)){
				System.out.println(entity.getClass() + " !!! Unknown attribute -"+name+"- at " + path);
			}
		}
		DroneElement.bindName(entity, element, path);
	}
 }
