/*
 * Writes the smartphone camera's focus type as the focusType attribute of its element and reads it
 * back through FocusType.fromLabel. On reading, the recognized attribute is removed, xsi:type is
 * left in place and unknown names are printed.
 */
package com.sydaro.droneflight.settings.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.tree.TreeBinder;
import com.sydaro.droneflight.settings.FocusType;
import com.sydaro.droneflight.settings.SmartphoneCameraSettings;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class CameraSettingsXml extends SmartphoneCameraSettings {
	
	public CameraSettingsXml(GenericModel genericModel) {
		super(genericModel);
	}

	public static Element toXml(SmartphoneCameraSettings me, Element xmlOwningParent, String parentPath) {
		Element parent = DroneElement.ensureElement(me, xmlOwningParent, parentPath);
		Iterator iterator = new LinkedList(me.getChildren()).iterator();
		String attName = null;
		String attValue = null;
		String result;
		Object child;
		while( iterator.hasNext() ) {
			// The pair left pending by the previous child is written here. An existing value is
			// kept in front and joined by a comma.
			if( attName != null && attValue != null ) {
				QName attributeName = new QName(attName, parent.getNamespace());
				result = parent.attributeValue(attributeName);
				if( result != null ) {
					attValue = result + "," + attValue;
				}
				parent.addAttribute(attributeName, attValue);
			}
			child = iterator.next();
			// Unlike the wrapper-based settings, the focus type has no change check: it is written
			// whenever it appears among the children, using its toString text.
			if( me.getFocusType() == child ) {
				ModelElement modelElement = (ModelElement)child;
				attName = "focusType";
				attValue = child.toString();
				continue;
			}
			attName = null;
		}
		// The last pending pair is written after the loop, because the loop never reaches it.
		if( attName != null ) {
			result = parent.attributeValue(attName);
			if( result != null ) {
				attValue = result + "," + attValue;
			}
			parent.addAttribute(attName, attValue);
		}
		return parent;
	}

	public static void fromXml(SmartphoneCameraSettings result, Element parent, String parentPath) {
		if( result == null ) {
			result = TreeBinder.newSmartphoneCameraSettings(null);
		}
		List<Attribute> attributes = new LinkedList(parent.attributes());
		for( Attribute attribute : attributes ) {
			String name = qualifiedName(attribute.getQName());
			String value = attribute.getText();
			if( name.equals("focusType") ) {
				// The attribute text is turned back into a FocusType by label, so toString and
				// fromLabel must agree for the value to survive a round trip.
				result.setFocusType(FocusType.fromLabel(value));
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
