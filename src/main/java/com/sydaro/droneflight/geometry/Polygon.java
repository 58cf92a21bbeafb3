/*
 * Model element holding an ordered list of XyzCoordinate points, added through addPoint and
 * recognised by resolveName, so each one is named "point" when the polygon is written out.
 */
package com.sydaro.droneflight.geometry;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class Polygon extends DroneElement {
public final static QName QNAME = new QName("Polygone", DroneElement.namespace);

	public Polygon(GenericModel model) {
		super(model);
	}
	@Override
	public Class getElementClass() {
		return Polygon.class;
	}

	@Override
	public java.lang.String resolveName(de.allevel.fxl.modeling.ModelElement element) {
		if (getPoints().contains(element)) {
			return "point";
		}
		return super.resolveName(element);
	}

	@Override
	public QName defaultQName() {
		return QNAME;
	}

	@Override
	public java.lang.String toString() {
		// getPoints creates the list on first use, so the result is the list's own text, for
		// example [] when no points were added.
		List<XyzCoordinate> points = getPoints();
		if (points != null)
			return points.toString();
		return "New";
	}

	@Override
	public void onChanged(ElementLocator element, ElementLocator affectedElement) {
		super.onChanged(element, affectedElement);
	}

	private List<XyzCoordinate> points;

	/**
	 * Created lazily, and the same list instance is returned each time, so callers see and change
	 * the live contents.
	 */
	public List<XyzCoordinate> getPoints() {
		if (points == null) {
			points = new LinkedList<XyzCoordinate>();  
		}
		return points;
	}

	public void addPoint(XyzCoordinate point) {
		addIfAbsent(this, point, getPoints(), "point");
	}

}
