/*
 * Holds at most one flight data child and one smartphone data child, each kept in a field and
 * registered as a child under its property name. The setters swap a child while keeping its place
 * among the element's children. resolveName maps either child back to its name by reference, and
 * toString shows the flight data.
 */
package com.sydaro.droneflight.data.flight;

import com.sydaro.droneflight.core.DroneElement;

import org.dom4j.QName;

public abstract class FlightDataLogEntry extends DroneElement {
	public static final QName FLIGHT_DATA_LOG_ENTRY_QNAME = new QName("FlightDataLogEntry", namespace);

	private FlightData flightData;
	private SmartphoneData smartphoneData;

	public FlightDataLogEntry(de.allevel.fxl.modeling.GenericModel parent) {
		super(parent);
	}

	@Override
	public Class getElementClass() {
		return FlightDataLogEntry.class;
	}

	@Override
	public String resolveName(final de.allevel.fxl.modeling.ModelElement c) {
		if (getFlightData() == c) {
			return "flightData";
		} else if (getSmartphoneData() == c) {
			return "smartphoneData";
		} else {
			return super.resolveName(c);
		}
	}

	@Override
	public QName defaultQName() {
		return FLIGHT_DATA_LOG_ENTRY_QNAME;
	}

	@Override
	public String toString() {
		FlightData flightData = getFlightData();
		return flightData != null ? flightData.toString() : "New";
	}

	@Override
	public void onChanged(de.allevel.fxl.modeling.ElementLocator op, de.allevel.fxl.modeling.ElementLocator np) {
		super.onChanged(op, np);
	}


	
public FlightData getFlightData() {
	return this.flightData;
}

/**
 * The field is assigned before removeChildAt, and the old index is read while the old child is
 * still listed. Example: with children [s, f], replacing f gives pos 1, then [s] after removal,
 * then [s, f'].
 */
public void setFlightData(final FlightData v) {
	if (this.flightData != v) {
		// The new child takes the old child's position, otherwise it is appended
		int pos = -1;
		if (this.flightData != null) {
			pos = this.getChildren().indexOf(this.flightData);
			this.flightData = v;
			this.removeChildAt(pos, "flightData");
		} else {
			this.flightData = v;
		}
		if (pos > -1) {
			insertChild(pos, this.flightData, "flightData");
		} else {
			this.addChild(this.flightData, "flightData");
		}
	}
}


public SmartphoneData getSmartphoneData() {
	return this.smartphoneData;
}

/**
 * Works the same way as setFlightData, and passing the child already stored does nothing, since
 * the comparison is by reference.
 */
public void setSmartphoneData(final SmartphoneData v) {
	if (this.smartphoneData != v) {
		int pos = -1;
		if (this.smartphoneData != null) {
			pos = this.getChildren().indexOf(this.smartphoneData);
			this.smartphoneData = v;
			this.removeChildAt(pos, "smartphoneData");
		} else {
			this.smartphoneData = v;
		}
		if (pos > -1) {
			insertChild(pos, this.smartphoneData, "smartphoneData");
		} else {
			this.addChild(this.smartphoneData, "smartphoneData");
		}
	}
}

}
