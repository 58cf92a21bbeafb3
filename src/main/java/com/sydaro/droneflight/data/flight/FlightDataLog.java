/*
 * Keeps an ordered list of log entries as children of a model element, under the child name
 * logEntry. createEntry builds an entry through StateBinder with this log as its parent and then
 * adds it. resolveName maps any entry found in the list back to logEntry.
 */
package com.sydaro.droneflight.data.flight;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.state.StateBinder;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class FlightDataLog extends DroneElement {
	public static final QName FLIGHT_DATA_LOG_QNAME = new QName("FlightDataLog", namespace);

	private List<FlightDataLogEntry> entries;

	public FlightDataLog(de.allevel.fxl.modeling.GenericModel parent) {
		super(parent);
	}

	@Override
	public Class getElementClass() {
		return FlightDataLog.class;
	}

	@Override
	public String resolveName(final de.allevel.fxl.modeling.ModelElement c) {
		if (getEntries().contains(c)) {
			return "logEntry";
		} else {
			return super.resolveName(c);
		}
	}

	@Override
	public QName defaultQName() {
		return FLIGHT_DATA_LOG_QNAME;
	}

	@Override
	public String toString() {
		// getEntries creates the list on first use, so a log with no entries prints [] rather than
		// New.
		List<FlightDataLogEntry> entries = getEntries();
		return entries != null ? entries.toString() : "New";
	}

	public FlightDataLogEntry createEntry() {
		FlightDataLogEntry result = StateBinder.newFlightDataLogEntry(this);
		this.addEntry(result);
		return result;
	}

	@Override
	public void onChanged(de.allevel.fxl.modeling.ElementLocator op, de.allevel.fxl.modeling.ElementLocator np) {
		super.onChanged(op, np);
	}


	
/**
 * Creates an empty LinkedList on first call, so callers get the same live list each time and never
 * null.
 */
public List<FlightDataLogEntry> getEntries() {
	if (this.entries == null) {
		this.entries = new LinkedList<FlightDataLogEntry>();
	}
	return this.entries;
}

public void addEntry(final FlightDataLogEntry v) {
	addIfAbsent(this, v, getEntries(), "logEntry");
}

}
