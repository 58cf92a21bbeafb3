package com.sydaro.droneflight.flightdata.binding.legacy;

import com.sydaro.droneflight.display.control.GimbalControl2;
import com.sydaro.droneflight.display.control.SoftStickControl;
import com.sydaro.droneflight.xml.control.LegacyBinder;
import com.sydaro.droneflight.xml.control.LegacyReferenceBinder;

import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

/**
 * Static helpers that pair each control type with its binder class: bind reads an element into an
 * object, read writes one back, newInstance creates one.
 */
public class ElementBinder {
	public static SoftStickControl bindOrCreate(SoftStickControl v, Element e, String rl) {
		if (v == null) {
			// With no object given, a parentless one is created, so the caller always gets a
			// non-null result.
			v = ElementBinder.newInstance(null);
		}
		// The element name rl is set on the object before the binder reads e under the same name.
		v.setElementName(rl);
		LegacyBinder.readXml(v, e, rl);

		return v;
	}

	public static Element readElement(SoftStickControl v, Element e, String rl) {
		Element ve = LegacyBinder.writeXml(v, e, rl);

		return ve;
	}

	public static SoftStickControl newInstance(GenericModel parent) {
		return new LegacyBinder(parent);
	}
	public static GimbalControl2 bindOrCreate(GimbalControl2 v, Element e, String rl) {
		if (v == null) {
			// Same null handling as the soft stick overload, but through newInstance2.
			v = ElementBinder.newInstance2(null);
		}
		v.setElementName(rl);
		LegacyReferenceBinder.readXml(v, e, rl);

		return v;
	}

	public static Element readElement(GimbalControl2 v, Element e, String rl) {
		Element ve = LegacyReferenceBinder.writeXml(v, e, rl);

		return ve;
	}

	public static GimbalControl2 newInstance2(GenericModel parent) {
		return new LegacyReferenceBinder(parent);
	}
}
