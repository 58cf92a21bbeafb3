/*
 * Fixed set of two focus-type constants, built through a private constructor with no parent
 * element and looked up by label with fromLabel.
 */
package com.sydaro.droneflight.settings;

import com.sydaro.droneflight.core.DroneElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FocusType extends DroneElement {

	public static final FocusType AUTO_FOCUS = new FocusType(0, "AUTO_FOCUS");

	public static final FocusType INFINITE = new FocusType(1, "INFINITE");

	public static final FocusType[] VALUES = new FocusType[] {AUTO_FOCUS,INFINITE};

	/**
	 * Read-only view backed by VALUES, listing the same two constants in the same order.
	 */
	public static final List VALUE_LIST = Collections.unmodifiableList(Arrays.asList(VALUES));

	/**
	 * Exact, case-sensitive match on each constant's label: "INFINITE" gives INFINITE, while
	 * "infinite" or null gives null.
	 */
	public static FocusType fromLabel(String label) {
		FocusType value;
		for (int i = 0; i < VALUES.length; i++) {
			value = VALUES[i];
			if (value.toString().equals(label))
				return value;
		}
		return null;
	}

	private String label2;

	private int value;

	private FocusType(int value, String label) {
		super((DroneElement) null);
		this.value = value;
		label2 = label;
	}

	@Override
	public String toString() {
		return label2;
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
