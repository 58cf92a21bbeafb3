/*
 * Binds three geometry types to dom4j elements, and each type has its own trio of static methods.
 * A create method returns a new converter object as the value object. A bind method reuses the
 * given object or creates one, sets its element name and has the converter read the element into
 * it. A write method hands the object to the converter, which returns the element it builds.
 */
package com.sydaro.droneflight.core.binding.xml.geometry;

import com.sydaro.droneflight.geometry.Point2;
import com.sydaro.droneflight.geometry.Polygon;
import com.sydaro.droneflight.geometry.XyzCoordinate;
import com.sydaro.droneflight.geometry.xml.PointConverter;
import com.sydaro.droneflight.geometry.xml.PolygonConverter;
import com.sydaro.droneflight.geometry.xml.XyzCoordinateConverter;

import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

public class ReferenceBinder {
	/**
	 * A null v gets a fresh object with no parent, and rl becomes the element name before the
	 * read. The object is returned whether it was new or passed in.
	 */
	public static XyzCoordinate bindOrCreate(XyzCoordinate v, Element e, String rl) {
		if (v == null) {
			v = ReferenceBinder.newInstance(null);
		}
		v.setElementName(rl);
		XyzCoordinateConverter.fromElement(v, e, rl);

		return v;
	}

	public static Element writeElement(XyzCoordinate v, Element e, String rl) {
		return XyzCoordinateConverter.toElement(v, e, rl);
	}

	public static XyzCoordinate newInstance(GenericModel parent) {
		return new XyzCoordinateConverter(parent);
	}
	public static Polygon bindOrCreateLog(Polygon v, Element e, String rl) {
		if (v == null) {
			v = ReferenceBinder.newLogInstance(null);
		}
		v.setElementName(rl);
		PolygonConverter.fromElement(v, e, rl);

		return v;
	}

	public static Element writeLogElement(Polygon v, Element e, String rl) {
		return PolygonConverter.toElement(v, e, rl);
	}

	public static Polygon newLogInstance(GenericModel parent) {
		return new PolygonConverter(parent);
	}
	public static Point2 bindOrCreateReference(Point2 v, Element e, String rl) {
		if (v == null) {
			v = ReferenceBinder.newReferenceInstance(null);
		}
		v.setElementName(rl);
		PointConverter.fromElement(v, e, rl);

		return v;
	}

	public static Element writeReferenceElement(Point2 v, Element e, String rl) {
		return PointConverter.toElement(v, e, rl);
	}

	public static Point2 newReferenceInstance(GenericModel parent) {
		return new PointConverter(parent);
	}
}
