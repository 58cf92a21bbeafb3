/*
 * Stores the drone's digital zoom as the digitalZoom attribute of the drone settings element and
 * reads it back as a FloatWrapper. Writing goes through the deferred pending-attribute loop and
 * skips a zoom that is unchanged. Reading removes the attribute it recognizes, keeps xsi:type and
 * prints any other name.
 */
package com.sydaro.droneflight.settings.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.tree.TreeBinder;
import com.sydaro.droneflight.settings.DroneSettings;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DroneSettingsXml extends DroneSettings {

	public DroneSettingsXml(GenericModel genericModel) {
		super(genericModel);
	}
	
	/**
	 * Returns the element ensured for me. Only one child can match, so at most one attribute is
	 * written: inside the loop when a later child follows, or otherwise after it.
	 */
	public static Element toXml(DroneSettings me, Element xmlOwningParent, String parentPath) {
		Element parent = DroneElement.ensureElement(me, xmlOwningParent, parentPath);
		Iterator iterator = new LinkedList(me.getChildren()).iterator();
		String attName = null;
		String attValue = null;
		String result;
		Object child;
		while( iterator.hasNext() ) {
			if( attName != null && attValue != null ) {
				QName attributeName = new QName(attName, parent.getNamespace());
				result = parent.attributeValue(attributeName);
				if( result != null ) {
					// If digitalZoom is already set, the old value stays first, so "1.5" followed
					// by "2.0" gives "1.5,2.0".
					attValue = result + "," + attValue;
				}
				parent.addAttribute(attributeName, attValue);
			}
			child = iterator.next();
			if( me.getDigitalZoomWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "digitalZoom";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			}
			// Non-matching or unchanged children clear the pending name, so an unchanged zoom is
			// never written.
			attName = null;
		}
		if( attName != null ) {
			result = parent.attributeValue(attName);
			if( result != null ) {
				attValue = result + "," + attValue;
			}
			parent.addAttribute(attName, attValue);
		}
		return parent;
	}
	
	public static void fromXml(DroneSettings result, Element parent, String parentPath) {
		if( result == null ) {
			result = TreeBinder.newDroneSettings(null);
		}
		// The attributes are copied because recognized ones are removed from parent during the
		// loop.
		List<Attribute> attributes = new LinkedList(parent.attributes());
		for( Attribute attribute : attributes ) {
			String name = qualifiedName(attribute.getQName());
			String value = attribute.getText();
			if( name.equals("digitalZoom") ) {
				result.setDigitalZoom(new FloatWrapper(result, value));
				parent.remove(attribute);
			} else if( attribute.getQName().equals(XmlConstants.XSI_TYPE) ) {
				// xsi:type is expected and needs no handling
			} else {
				System.out.println(result.getClass() + " !!! Unknown attribute -" + name + "- at " + parentPath);
			}
		}
		DroneElement.bindName(result, parent, parentPath);
	}

}
