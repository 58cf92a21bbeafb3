/*
 * Converts a Point2 to and from a dom4j element, carrying x and y as attributes. toElement walks
 * the entity's children in order and writes only wrappers flagged as changed. fromElement builds
 * new IntegerWrappers from the attributes and removes each one it consumes, leaving unknown
 * attributes in place.
 */
package com.sydaro.droneflight.geometry.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.core.binding.xml.geometry.ReferenceBinder;
import com.sydaro.droneflight.geometry.Point2;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

 public class PointConverter extends Point2 {
	
	public PointConverter(GenericModel model) {
		super(model);
	}
	
	public static Element toElement(Point2 entity, Element input, String path) {
		Element element = DroneElement.ensureElement(entity, input, path);
		// The children are copied first, and each attribute is written one step late: a pending
		// name and value are flushed at the start of the next iteration, and the last one is
		// flushed after the loop.
		Iterator<Object> children = new LinkedList<Object>(entity.getChildren()).iterator();
		String attrName = null, attrValue = null;
		while(children.hasNext()) {
			if(attrName!=null && attrValue!=null) {
				QName qName = new QName(attrName, element.getNamespace());
				String radarSerial = element.attributeValue(qName);
				// An existing attribute of the same name is extended rather than overwritten, so
				// x="3" followed by a new value 5 becomes x="3,5".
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
			} else {
				attrName = null;
			}
		}
		if(attrName!=null) {
			String value = element.attributeValue(attrName);
			element.addAttribute(attrName, value!=null ? value + "," + attrValue : attrValue);
		}
		return element;
	}

	public static void fromElement(Point2 entity, Element element, String path) {
		if(entity == null) {//create new instance to return
			entity = ReferenceBinder.newReferenceInstance((GenericModel) null);
		}
		// Iterating over a copy lets element.remove(att) run during the loop without touching the
		// list being walked.
		Iterator<Attribute> attributes = new LinkedList<Attribute>(element.attributes()).iterator();
		while(attributes.hasNext()) {
			Attribute att = attributes.next();
			String name = qualifiedName(att.getQName());
			String value = att.getText();
			if(name.equals("x")) {
				entity.setXWrapper(new IntegerWrapper(entity, value));
				element.remove(att);
			} else if(name.equals("y")) {
				entity.setYWrapper(new IntegerWrapper(entity, value));
				element.remove(att);
			} else if(!att.getQName().equals(XmlConstants.XSI_TYPE)){
				System.out.println(entity.getClass() + " !!! Unknown attribute -"+name+"- at " + path);
			}
		}
		DroneElement.bindName(entity, element, path);
	}
 }
