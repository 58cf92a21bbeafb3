/*
 * Maps Bluetooth controller settings to attributes of their own element and back: the configured
 * flag as a boolean, and the photo and video key codes as integers. toXml writes a wrapper only
 * when it reports a change. fromXml parses each known attribute into a new wrapper and removes
 * that attribute from the element. It leaves xsi:type in place and prints any other name.
 */
package com.sydaro.droneflight.settings.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.tree.TreeBinder;
import com.sydaro.droneflight.settings.BluetoothControllerSettings;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class BluetoothControllerSettingsXml extends BluetoothControllerSettings {

	public BluetoothControllerSettingsXml(GenericModel genericModel) {
		super(genericModel);
	}
	
	/**
	 * Ensures the element for me under xmlOwningParent and returns it. Writing is deferred by one
	 * iteration: a match sets a pending name and value, which is written when the next child comes
	 * up or after the loop.
	 */
	public static Element toXml(BluetoothControllerSettings me, Element xmlOwningParent, String parentPath) {
		Element parent = DroneElement.ensureElement(me, xmlOwningParent, parentPath);
		Iterator iterator = new LinkedList(me.getChildren()).iterator();
		String attName = null;
		String attValue = null;
		String result;
		Object child;
		while( iterator.hasNext() ) {
			// An attribute that is already present keeps its old text first, so an existing "13"
			// plus a pending "24" gives "13,24".
			if( attName != null && attValue != null ) {
				QName attributeName = new QName(attName, parent.getNamespace());
				result = parent.attributeValue(attributeName);
				if( result != null ) {
					attValue = result + "," + attValue;
				}
				parent.addAttribute(attributeName, attValue);
			}
			child = iterator.next();
			if( me.getConfiguredWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "configured";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( me.getTakePhotoKeyCodeWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "takePhotoKeyCode";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( me.getRecordVideoKeyCodeWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "recordVideoKeyCode";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			}
			// A child that matched nothing, or whose wrapper is unchanged, clears the pending name
			// so nothing is written for it.
			attName = null;
		}
		// Writes the last pending pair, which the loop cannot reach.
		if( attName != null ) {
			result = parent.attributeValue(attName);
			if( result != null ) {
				attValue = result + "," + attValue;
			}
			parent.addAttribute(attName, attValue);
		}
		return parent;
	}
	
	/**
	 * Attributes are iterated over a copy because matched ones are removed from parent in the
	 * loop. Afterwards only xsi:type and unknown names remain on the element.
	 */
	public static void fromXml(BluetoothControllerSettings result, Element parent, String parentPath) {
		if( result == null ) {
			result = TreeBinder.newBluetoothControllerSettings(null);
		}
		List<Attribute> attributes = new LinkedList(parent.attributes());
		for( Attribute attribute : attributes ) {
			String name = qualifiedName(attribute.getQName());
			String value = attribute.getText();
			if( name.equals("configured") ) {
				result.setConfigured(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("takePhotoKeyCode") ) {
				result.setTakePhotoKeyCode(new IntegerWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("recordVideoKeyCode") ) {
				result.setRecordVideoKeyCode(new IntegerWrapper(result, value));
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
