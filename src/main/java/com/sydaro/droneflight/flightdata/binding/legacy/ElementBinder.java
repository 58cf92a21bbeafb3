package com.sydaro.droneflight.flightdata.binding.legacy;

import com.sydaro.droneflight.display.control.GimbalControl2;
import com.sydaro.droneflight.display.control.SoftStickControl;
import com.sydaro.droneflight.xml.control.LegacyBinder;
import com.sydaro.droneflight.xml.control.LegacyReferenceBinder;

import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

/**
 * Static helpers that pair each control type with its binder class: bind reads an element into an
 * object, writeElement writes one back, newInstance and newGimbalControl create one.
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

	public static Element writeElement(SoftStickControl v, Element e, String rl) {
		return LegacyBinder.writeXml(v, e, rl);
	}

	public static SoftStickControl newInstance(GenericModel parent) {
		return new LegacyBinder(parent);
	}
	public static GimbalControl2 bindOrCreate(GimbalControl2 v, Element e, String rl) {
		if (v == null) {
			// Same null handling as the soft stick overload, but through newGimbalControl.
			v = ElementBinder.newGimbalControl(null);
		}
		v.setElementName(rl);
		LegacyReferenceBinder.readXml(v, e, rl);

		return v;
	}

	public static Element writeElement(GimbalControl2 v, Element e, String rl) {
		return LegacyReferenceBinder.writeXml(v, e, rl);
	}

	public static GimbalControl2 newGimbalControl(GenericModel parent) {
		return new LegacyReferenceBinder(parent);
	}
}
