/*
 * Holds flight school state as a model element: three on/off flags, four max values, four current
 * values, four stick current values and two button flags. Each of these is a BooleanWrapper or
 * DoubleWrapper child registered under its property name, and two further booleans live only in
 * plain fields. Every saved property has a getter that falls back to false or 0, a wrapper getter,
 * and a wrapper setter that swaps the child in the same position. Most also have a value setter
 * that updates the wrapper in place or creates one through the wrapper setter. resolveName maps a
 * child back to its property name by identity.
 */
package com.sydaro.droneflight.data.flight;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;

import org.dom4j.QName;

/**
 * Abstract, so a subclass supplies the instance; the child list and the addChild, insertChild and
 * removeChildAt calls used by every wrapper setter are inherited.
 */
public abstract class FlightSchoolData extends DroneElement {
	public static final QName FLIGHT_SCHOOL_DATA_QNAME = new QName("FlightSchoolData", namespace);

	/**
	 * Each wrapper field stays null until a setter first stores a wrapper. A null field means the
	 * property has no child, and its getter then reads false or 0.
	 */
	private BooleanWrapper inFlightSchoolMode;
	private BooleanWrapper flightSchoolModeConfigured;
	private BooleanWrapper flightSchoolStudentHasControl;
	/**
	 * The double wrappers come in groups of four (max, current and stick current), one for each
	 * left or right, up-down or left-right combination.
	 */
	private DoubleWrapper leftUpDownMax;
	private DoubleWrapper leftLeftRightMax;
	private DoubleWrapper rightUpDownMax;
	private DoubleWrapper rightLeftRightMax;
	private DoubleWrapper leftUpDownCurrent;
	private DoubleWrapper leftLeftRightCurrent;
	private DoubleWrapper rightUpDownCurrent;
	private DoubleWrapper rightLeftRightCurrent;
	private DoubleWrapper leftUpDownStickCurrent;
	private DoubleWrapper leftLeftRightStickCurrent;
	private DoubleWrapper rightUpDownStickCurrent;
	private DoubleWrapper rightLeftRightStickCurrent;
	private BooleanWrapper rightButtonDown;
	private BooleanWrapper leftButtonDown;
	/**
	 * Plain fields, not saved: the assist flag the HUD's aircraft symbol toggles in flight, and the
	 * started flag the flight screen resets on entering flight school.
	 */
	private boolean assistEnabled;
	private boolean started;

	public FlightSchoolData(de.allevel.fxl.modeling.GenericModel parent) {
		super(parent);
	}

	@Override
	public Class getElementClass() {
		return FlightSchoolData.class;
	}

	/**
	 * Compares c with every wrapper field by identity, in declaration order, and returns the first
	 * matching property name. For example, if c is the object held in leftUpDownMax, the result is
	 * leftUpDownMax. A different wrapper holding an equal value does not match, and when nothing
	 * matches DroneElement's own rule decides.
	 */
	@Override
	public String resolveName(final de.allevel.fxl.modeling.ModelElement c) {
		if (getInFlightSchoolMode() == c) {
			return "inFlightSchoolMode";
		} else if (getFlightSchoolModeConfigured() == c) {
			return "flightSchoolModeConfigured";
		} else if (getFlightSchoolStudentHasControl() == c) {
			return "flightSchoolStudentHasControl";
		} else if (getLeftUpDownMax() == c) {
			return "leftUpDownMax";
		} else if (getLeftLeftRightMax() == c) {
			return "leftLeftRightMax";
		} else if (getRightUpDownMax() == c) {
			return "rightUpDownMax";
		} else if (getRightLeftRightMax() == c) {
			return "rightLeftRightMax";
		} else if (getLeftUpDownCurrent() == c) {
			return "leftUpDownCurrent";
		} else if (getLeftLeftRightCurrent() == c) {
			return "leftLeftRightCurrent";
		} else if (getRightUpDownCurrent() == c) {
			return "rightUpDownCurrent";
		} else if (getRightLeftRightCurrent() == c) {
			return "rightLeftRightCurrent";
		} else if (getLeftUpDownStickCurrent() == c) {
			return "leftUpDownStickCurrent";
		} else if (getLeftLeftRightStickCurrent() == c) {
			return "leftLeftRightStickCurrent";
		} else if (getRightUpDownStickCurrent() == c) {
			return "rightUpDownStickCurrent";
		} else if (getRightLeftRightStickCurrent() == c) {
			return "rightLeftRightStickCurrent";
		} else if (getRightButtonDown() == c) {
			return "rightButtonDown";
		} else if (getLeftButtonDown() == c) {
			return "leftButtonDown";
		} else {
			return super.resolveName(c);
		}
	}

	@Override
	public QName defaultQName() {
		return FLIGHT_SCHOOL_DATA_QNAME;
	}

	@Override
	public String toString() {
		// Shows only the mode wrapper's text, so the element prints New while the mode flag was
		// never set, even if other properties hold values.
		BooleanWrapper inFlightSchoolMode = getInFlightSchoolMode();
		return inFlightSchoolMode != null ? inFlightSchoolMode.toString() : "New";
	}

	@Override
	public void onChanged(de.allevel.fxl.modeling.ElementLocator op, de.allevel.fxl.modeling.ElementLocator np) {
		super.onChanged(op, np);
	}


	
/**
 * An absent wrapper reads as false, the same as a stored false. getInFlightSchoolMode tells the
 * two apart, since it returns null only in the first case.
 */
public boolean isInFlightSchoolMode() {
	return this.inFlightSchoolMode != null ? this.inFlightSchoolMode.getValue() : false;
}

/**
 * Example: a first call with true creates a wrapper and, since the field was null and pos stays
 * -1, appends it as a child. A later call with false keeps that same wrapper object and its place;
 * only its value and changed flag move.
 */
public void setInFlightSchoolMode(final boolean v) {
	// An existing wrapper is updated in place and keeps its child position; every in-place update
	// in this class is followed by setChanged(true).
	if (this.inFlightSchoolMode != null) {
		this.inFlightSchoolMode.setValue(v);
		this.inFlightSchoolMode.setChanged(true);
	} else {
		setInFlightSchoolModeWrapper(new BooleanWrapper(this, v));
	}
}


/**
 * Does nothing when v is the wrapper already held. Passing null removes the current child and
 * leaves the field null, so a later value setter call appends a new wrapper at the end rather than
 * in the old slot.
 */
public void setInFlightSchoolModeWrapper(final BooleanWrapper v) {
	if (this.inFlightSchoolMode != v) {
		// The new wrapper takes the old wrapper's position, otherwise it is appended
		int pos = -1;
		if (this.inFlightSchoolMode != null) {
			// The index is read first because the old wrapper no longer appears in the children
			// list once it is removed.
			pos = this.getChildren().indexOf(this.inFlightSchoolMode);
			this.removeChildAt(pos, "inFlightSchoolMode");
		}
		this.inFlightSchoolMode = v;
		if (this.inFlightSchoolMode != null) {
			// The property name is set before the wrapper is attached, so it already carries its
			// name when insertChild or addChild receives it.
			this.inFlightSchoolMode.setPropertyName("inFlightSchoolMode");
			// Worked example: with children [a, m, b], where m is the mode wrapper, replacing m
			// with n gives pos 1, then [a, b] after removal, then [a, n, b].
			if (pos > -1) {
				insertChild(pos, this.inFlightSchoolMode, "inFlightSchoolMode");
			} else {
				this.addChild(this.inFlightSchoolMode, "inFlightSchoolMode");
			}
		}
	}
}

/**
 * Null until a setter first stores a wrapper, or after the wrapper setter has been given null.
 */
public BooleanWrapper getInFlightSchoolMode() {
	return this.inFlightSchoolMode;
}


/**
 * Like isInFlightSchoolMode, this returns false both when the flag is unset and when it holds
 * false.
 */
public boolean isFlightSchoolModeConfigured() {
	return this.flightSchoolModeConfigured != null ? this.flightSchoolModeConfigured.getValue() : false;
}

/**
 * Goes through setFlightSchoolModeConfiguredWrapper only when no wrapper exists yet. After that,
 * the value changes in place and setChanged(true) marks it.
 */
public void setFlightSchoolModeConfigured(final boolean v) {
	if (this.flightSchoolModeConfigured != null) {
		this.flightSchoolModeConfigured.setValue(v);
		this.flightSchoolModeConfigured.setChanged(true);
	} else {
		setFlightSchoolModeConfiguredWrapper(new BooleanWrapper(this, v));
	}
}


/**
 * Swaps the child in the same way as setInFlightSchoolModeWrapper: passing the same wrapper does
 * nothing, the old child's index is reused, and null only removes the old child.
 */
public void setFlightSchoolModeConfiguredWrapper(final BooleanWrapper v) {
	if (this.flightSchoolModeConfigured != v) {
		int pos = -1;
		if (this.flightSchoolModeConfigured != null) {
			pos = this.getChildren().indexOf(this.flightSchoolModeConfigured);
			this.removeChildAt(pos, "flightSchoolModeConfigured");
		}
		this.flightSchoolModeConfigured = v;
		if (this.flightSchoolModeConfigured != null) {
			this.flightSchoolModeConfigured.setPropertyName("flightSchoolModeConfigured");
			if (pos > -1) {
				insertChild(pos, this.flightSchoolModeConfigured, "flightSchoolModeConfigured");
			} else {
				this.addChild(this.flightSchoolModeConfigured, "flightSchoolModeConfigured");
			}
		}
	}
}

public BooleanWrapper getFlightSchoolModeConfigured() {
	return this.flightSchoolModeConfigured;
}


/**
 * Returns false when unset, so a student-control flag that was never stored reads the same as one
 * stored as false.
 */
public boolean isFlightSchoolStudentHasControl() {
	return this.flightSchoolStudentHasControl != null ? this.flightSchoolStudentHasControl.getValue() : false;
}

/**
 * The wrapper created here gets this object as its parent and the current value v, then is
 * attached through the wrapper setter.
 */
public void setFlightSchoolStudentHasControl(final boolean v) {
	if (this.flightSchoolStudentHasControl != null) {
		this.flightSchoolStudentHasControl.setValue(v);
		this.flightSchoolStudentHasControl.setChanged(true);
	} else {
		setFlightSchoolStudentHasControlWrapper(new BooleanWrapper(this, v));
	}
}


/**
 * Because the old wrapper is removed, not reused, a replaced wrapper keeps its own value; only the
 * new v decides what getValue returns next.
 */
public void setFlightSchoolStudentHasControlWrapper(final BooleanWrapper v) {
	if (this.flightSchoolStudentHasControl != v) {
		int pos = -1;
		if (this.flightSchoolStudentHasControl != null) {
			pos = this.getChildren().indexOf(this.flightSchoolStudentHasControl);
			this.removeChildAt(pos, "flightSchoolStudentHasControl");
		}
		this.flightSchoolStudentHasControl = v;
		if (this.flightSchoolStudentHasControl != null) {
			this.flightSchoolStudentHasControl.setPropertyName("flightSchoolStudentHasControl");
			if (pos > -1) {
				insertChild(pos, this.flightSchoolStudentHasControl, "flightSchoolStudentHasControl");
			} else {
				this.addChild(this.flightSchoolStudentHasControl, "flightSchoolStudentHasControl");
			}
		}
	}
}

public BooleanWrapper getFlightSchoolStudentHasControl() {
	return this.flightSchoolStudentHasControl;
}


/**
 * Returns 0 when the wrapper is absent, so a stored 0.0 and an unset limit look alike here;
 * getLeftUpDownMax returns null only in the unset case.
 */
public double getLeftUpDownMaxValue() {
	return this.leftUpDownMax != null ? this.leftUpDownMax.getValue() : 0;
}

/**
 * Example: setLeftUpDownMaxValue(0.8) on a fresh object creates DoubleWrapper(this, 0.8) and
 * appends it. A second call with 0.5 overwrites the value on that same wrapper and marks it
 * changed.
 */
public void setLeftUpDownMaxValue(final double v) {
	if (this.leftUpDownMax != null) {
		// A DoubleWrapper takes its value through setValue(v), as a BooleanWrapper does.
		this.leftUpDownMax.setValue(v);
		this.leftUpDownMax.setChanged(true);
	} else {
		setLeftUpDownMax(new DoubleWrapper(this, v));
	}
}


/**
 * For the doubles, the wrapper setter takes the plain property name, without the Wrapper suffix
 * that the three mode flags use.
 */
public void setLeftUpDownMax(final DoubleWrapper v) {
	if (this.leftUpDownMax != v) {
		int pos = -1;
		if (this.leftUpDownMax != null) {
			pos = this.getChildren().indexOf(this.leftUpDownMax);
			this.removeChildAt(pos, "leftUpDownMax");
		}
		this.leftUpDownMax = v;
		if (this.leftUpDownMax != null) {
			this.leftUpDownMax.setPropertyName("leftUpDownMax");
			if (pos > -1) {
				insertChild(pos, this.leftUpDownMax, "leftUpDownMax");
			} else {
				this.addChild(this.leftUpDownMax, "leftUpDownMax");
			}
		}
	}
}

public DoubleWrapper getLeftUpDownMax() {
	return this.leftUpDownMax;
}


/**
 * Reads through the wrapper's getValue on each call; no value is cached in this class.
 */
public double getLeftLeftRightMaxValue() {
	return this.leftLeftRightMax != null ? this.leftLeftRightMax.getValue() : 0;
}

/**
 * Creates the wrapper on first use, so the child count grows by one only the first time a value is
 * stored.
 */
public void setLeftLeftRightMaxValue(final double v) {
	if (this.leftLeftRightMax != null) {
		this.leftLeftRightMax.setValue(v);
		this.leftLeftRightMax.setChanged(true);
	} else {
		setLeftLeftRightMax(new DoubleWrapper(this, v));
	}
}


/**
 * When v replaces an existing wrapper, the new wrapper takes index pos. When the old field was
 * null, pos stays -1 and v is appended after every existing child.
 */
public void setLeftLeftRightMax(final DoubleWrapper v) {
	if (this.leftLeftRightMax != v) {
		int pos = -1;
		if (this.leftLeftRightMax != null) {
			pos = this.getChildren().indexOf(this.leftLeftRightMax);
			this.removeChildAt(pos, "leftLeftRightMax");
		}
		this.leftLeftRightMax = v;
		if (this.leftLeftRightMax != null) {
			this.leftLeftRightMax.setPropertyName("leftLeftRightMax");
			if (pos > -1) {
				insertChild(pos, this.leftLeftRightMax, "leftLeftRightMax");
			} else {
				this.addChild(this.leftLeftRightMax, "leftLeftRightMax");
			}
		}
	}
}

public DoubleWrapper getLeftLeftRightMax() {
	return this.leftLeftRightMax;
}


/**
 * Same fallback of 0 as the other max values when no wrapper has been stored.
 */
public double getRightUpDownMaxValue() {
	return this.rightUpDownMax != null ? this.rightUpDownMax.getValue() : 0;
}

public void setRightUpDownMaxValue(final double v) {
	if (this.rightUpDownMax != null) {
		this.rightUpDownMax.setValue(v);
		this.rightUpDownMax.setChanged(true);
	} else {
		setRightUpDownMax(new DoubleWrapper(this, v));
	}
}


/**
 * The property name rightUpDownMax is given to v before attaching, matching the string that
 * resolveName returns for it.
 */
public void setRightUpDownMax(final DoubleWrapper v) {
	if (this.rightUpDownMax != v) {
		int pos = -1;
		if (this.rightUpDownMax != null) {
			pos = this.getChildren().indexOf(this.rightUpDownMax);
			this.removeChildAt(pos, "rightUpDownMax");
		}
		this.rightUpDownMax = v;
		if (this.rightUpDownMax != null) {
			this.rightUpDownMax.setPropertyName("rightUpDownMax");
			if (pos > -1) {
				insertChild(pos, this.rightUpDownMax, "rightUpDownMax");
			} else {
				this.addChild(this.rightUpDownMax, "rightUpDownMax");
			}
		}
	}
}

public DoubleWrapper getRightUpDownMax() {
	return this.rightUpDownMax;
}


/**
 * Reads 0 until a right left-right maximum has been stored.
 */
public double getRightLeftRightMaxValue() {
	return this.rightLeftRightMax != null ? this.rightLeftRightMax.getValue() : 0;
}

public void setRightLeftRightMaxValue(final double v) {
	if (this.rightLeftRightMax != null) {
		this.rightLeftRightMax.setValue(v);
		this.rightLeftRightMax.setChanged(true);
	} else {
		setRightLeftRightMax(new DoubleWrapper(this, v));
	}
}


/**
 * Passing the wrapper already held leaves both the field and the children untouched.
 */
public void setRightLeftRightMax(final DoubleWrapper v) {
	if (this.rightLeftRightMax != v) {
		int pos = -1;
		if (this.rightLeftRightMax != null) {
			pos = this.getChildren().indexOf(this.rightLeftRightMax);
			this.removeChildAt(pos, "rightLeftRightMax");
		}
		this.rightLeftRightMax = v;
		if (this.rightLeftRightMax != null) {
			this.rightLeftRightMax.setPropertyName("rightLeftRightMax");
			if (pos > -1) {
				insertChild(pos, this.rightLeftRightMax, "rightLeftRightMax");
			} else {
				this.addChild(this.rightLeftRightMax, "rightLeftRightMax");
			}
		}
	}
}

public DoubleWrapper getRightLeftRightMax() {
	return this.rightLeftRightMax;
}


/**
 * Current values follow the same pattern as the max values; nothing in this class compares a
 * current value with its max.
 */
public double getLeftUpDownCurrentValue() {
	return this.leftUpDownCurrent != null ? this.leftUpDownCurrent.getValue() : 0;
}

/**
 * Updates in place when a wrapper exists, so repeated calls never add children after the first.
 */
public void setLeftUpDownCurrentValue(final double v) {
	if (this.leftUpDownCurrent != null) {
		this.leftUpDownCurrent.setValue(v);
		this.leftUpDownCurrent.setChanged(true);
	} else {
		setLeftUpDownCurrent(new DoubleWrapper(this, v));
	}
}


/**
 * Replacing a wrapper keeps the order of all other children, because only the slot at pos is
 * removed and refilled.
 */
public void setLeftUpDownCurrent(final DoubleWrapper v) {
	if (this.leftUpDownCurrent != v) {
		int pos = -1;
		if (this.leftUpDownCurrent != null) {
			pos = this.getChildren().indexOf(this.leftUpDownCurrent);
			this.removeChildAt(pos, "leftUpDownCurrent");
		}
		this.leftUpDownCurrent = v;
		if (this.leftUpDownCurrent != null) {
			this.leftUpDownCurrent.setPropertyName("leftUpDownCurrent");
			if (pos > -1) {
				insertChild(pos, this.leftUpDownCurrent, "leftUpDownCurrent");
			} else {
				this.addChild(this.leftUpDownCurrent, "leftUpDownCurrent");
			}
		}
	}
}

public DoubleWrapper getLeftUpDownCurrent() {
	return this.leftUpDownCurrent;
}


/**
 * Reads 0 until the left left-right current value has been stored.
 */
public double getLeftLeftRightCurrentValue() {
	return this.leftLeftRightCurrent != null ? this.leftLeftRightCurrent.getValue() : 0;
}

public void setLeftLeftRightCurrentValue(final double v) {
	if (this.leftLeftRightCurrent != null) {
		this.leftLeftRightCurrent.setValue(v);
		this.leftLeftRightCurrent.setChanged(true);
	} else {
		setLeftLeftRightCurrent(new DoubleWrapper(this, v));
	}
}


/**
 * Null for v removes the current child without a replacement.
 */
public void setLeftLeftRightCurrent(final DoubleWrapper v) {
	if (this.leftLeftRightCurrent != v) {
		int pos = -1;
		if (this.leftLeftRightCurrent != null) {
			pos = this.getChildren().indexOf(this.leftLeftRightCurrent);
			this.removeChildAt(pos, "leftLeftRightCurrent");
		}
		this.leftLeftRightCurrent = v;
		if (this.leftLeftRightCurrent != null) {
			this.leftLeftRightCurrent.setPropertyName("leftLeftRightCurrent");
			if (pos > -1) {
				insertChild(pos, this.leftLeftRightCurrent, "leftLeftRightCurrent");
			} else {
				this.addChild(this.leftLeftRightCurrent, "leftLeftRightCurrent");
			}
		}
	}
}

public DoubleWrapper getLeftLeftRightCurrent() {
	return this.leftLeftRightCurrent;
}


/**
 * Falls back to 0 when the wrapper is absent.
 */
public double getRightUpDownCurrentValue() {
	return this.rightUpDownCurrent != null ? this.rightUpDownCurrent.getValue() : 0;
}

public void setRightUpDownCurrentValue(final double v) {
	if (this.rightUpDownCurrent != null) {
		this.rightUpDownCurrent.setValue(v);
		this.rightUpDownCurrent.setChanged(true);
	} else {
		setRightUpDownCurrent(new DoubleWrapper(this, v));
	}
}


/**
 * The old child's index is read before removal so the replacement lands in the same slot.
 */
public void setRightUpDownCurrent(final DoubleWrapper v) {
	if (this.rightUpDownCurrent != v) {
		int pos = -1;
		if (this.rightUpDownCurrent != null) {
			pos = this.getChildren().indexOf(this.rightUpDownCurrent);
			this.removeChildAt(pos, "rightUpDownCurrent");
		}
		this.rightUpDownCurrent = v;
		if (this.rightUpDownCurrent != null) {
			this.rightUpDownCurrent.setPropertyName("rightUpDownCurrent");
			if (pos > -1) {
				insertChild(pos, this.rightUpDownCurrent, "rightUpDownCurrent");
			} else {
				this.addChild(this.rightUpDownCurrent, "rightUpDownCurrent");
			}
		}
	}
}

public DoubleWrapper getRightUpDownCurrent() {
	return this.rightUpDownCurrent;
}


/**
 * Falls back to 0 when the wrapper is absent.
 */
public double getRightLeftRightCurrentValue() {
	return this.rightLeftRightCurrent != null ? this.rightLeftRightCurrent.getValue() : 0;
}

public void setRightLeftRightCurrentValue(final double v) {
	if (this.rightLeftRightCurrent != null) {
		this.rightLeftRightCurrent.setValue(v);
		this.rightLeftRightCurrent.setChanged(true);
	} else {
		setRightLeftRightCurrent(new DoubleWrapper(this, v));
	}
}


/**
 * Identity check first, so setting the wrapper that is already held does nothing.
 */
public void setRightLeftRightCurrent(final DoubleWrapper v) {
	if (this.rightLeftRightCurrent != v) {
		int pos = -1;
		if (this.rightLeftRightCurrent != null) {
			pos = this.getChildren().indexOf(this.rightLeftRightCurrent);
			this.removeChildAt(pos, "rightLeftRightCurrent");
		}
		this.rightLeftRightCurrent = v;
		if (this.rightLeftRightCurrent != null) {
			this.rightLeftRightCurrent.setPropertyName("rightLeftRightCurrent");
			if (pos > -1) {
				insertChild(pos, this.rightLeftRightCurrent, "rightLeftRightCurrent");
			} else {
				this.addChild(this.rightLeftRightCurrent, "rightLeftRightCurrent");
			}
		}
	}
}

public DoubleWrapper getRightLeftRightCurrent() {
	return this.rightLeftRightCurrent;
}


/**
 * The stick current values have no double setter here, unlike the max and current values. They
 * change through the wrapper setter, or in place on the wrapper returned by the getter.
 */
public double getLeftUpDownStickCurrentValue() {
	return this.leftUpDownStickCurrent != null ? this.leftUpDownStickCurrent.getValue() : 0;
}


/**
 * The swap path calls no setChanged; in this class that call appears only on the in-place path of
 * the value setters.
 */
public void setLeftUpDownStickCurrent(final DoubleWrapper v) {
	if (this.leftUpDownStickCurrent != v) {
		int pos = -1;
		if (this.leftUpDownStickCurrent != null) {
			pos = this.getChildren().indexOf(this.leftUpDownStickCurrent);
			this.removeChildAt(pos, "leftUpDownStickCurrent");
		}
		this.leftUpDownStickCurrent = v;
		if (this.leftUpDownStickCurrent != null) {
			this.leftUpDownStickCurrent.setPropertyName("leftUpDownStickCurrent");
			if (pos > -1) {
				insertChild(pos, this.leftUpDownStickCurrent, "leftUpDownStickCurrent");
			} else {
				this.addChild(this.leftUpDownStickCurrent, "leftUpDownStickCurrent");
			}
		}
	}
}

public DoubleWrapper getLeftUpDownStickCurrent() {
	return this.leftUpDownStickCurrent;
}


/**
 * Reads 0 until a wrapper has been stored with setLeftLeftRightStickCurrent.
 */
public double getLeftLeftRightStickCurrentValue() {
	return this.leftLeftRightStickCurrent != null ? this.leftLeftRightStickCurrent.getValue() : 0;
}


/**
 * A fresh wrapper with no earlier field value is appended at the end of the children list.
 */
public void setLeftLeftRightStickCurrent(final DoubleWrapper v) {
	if (this.leftLeftRightStickCurrent != v) {
		int pos = -1;
		if (this.leftLeftRightStickCurrent != null) {
			pos = this.getChildren().indexOf(this.leftLeftRightStickCurrent);
			this.removeChildAt(pos, "leftLeftRightStickCurrent");
		}
		this.leftLeftRightStickCurrent = v;
		if (this.leftLeftRightStickCurrent != null) {
			this.leftLeftRightStickCurrent.setPropertyName("leftLeftRightStickCurrent");
			if (pos > -1) {
				insertChild(pos, this.leftLeftRightStickCurrent, "leftLeftRightStickCurrent");
			} else {
				this.addChild(this.leftLeftRightStickCurrent, "leftLeftRightStickCurrent");
			}
		}
	}
}

public DoubleWrapper getLeftLeftRightStickCurrent() {
	return this.leftLeftRightStickCurrent;
}


/**
 * Reads 0 until a wrapper has been stored.
 */
public double getRightUpDownStickCurrentValue() {
	return this.rightUpDownStickCurrent != null ? this.rightUpDownStickCurrent.getValue() : 0;
}


/**
 * Removal and reinsertion use the same pos, so neighbours keep their indices after the swap.
 */
public void setRightUpDownStickCurrent(final DoubleWrapper v) {
	if (this.rightUpDownStickCurrent != v) {
		int pos = -1;
		if (this.rightUpDownStickCurrent != null) {
			pos = this.getChildren().indexOf(this.rightUpDownStickCurrent);
			this.removeChildAt(pos, "rightUpDownStickCurrent");
		}
		this.rightUpDownStickCurrent = v;
		if (this.rightUpDownStickCurrent != null) {
			this.rightUpDownStickCurrent.setPropertyName("rightUpDownStickCurrent");
			if (pos > -1) {
				insertChild(pos, this.rightUpDownStickCurrent, "rightUpDownStickCurrent");
			} else {
				this.addChild(this.rightUpDownStickCurrent, "rightUpDownStickCurrent");
			}
		}
	}
}

public DoubleWrapper getRightUpDownStickCurrent() {
	return this.rightUpDownStickCurrent;
}


/**
 * Reads 0 until a wrapper has been stored.
 */
public double getRightLeftRightStickCurrentValue() {
	return this.rightLeftRightStickCurrent != null ? this.rightLeftRightStickCurrent.getValue() : 0;
}


/**
 * With a null field, pos stays -1 and the new wrapper goes through addChild.
 */
public void setRightLeftRightStickCurrent(final DoubleWrapper v) {
	if (this.rightLeftRightStickCurrent != v) {
		int pos = -1;
		if (this.rightLeftRightStickCurrent != null) {
			pos = this.getChildren().indexOf(this.rightLeftRightStickCurrent);
			this.removeChildAt(pos, "rightLeftRightStickCurrent");
		}
		this.rightLeftRightStickCurrent = v;
		if (this.rightLeftRightStickCurrent != null) {
			this.rightLeftRightStickCurrent.setPropertyName("rightLeftRightStickCurrent");
			if (pos > -1) {
				insertChild(pos, this.rightLeftRightStickCurrent, "rightLeftRightStickCurrent");
			} else {
				this.addChild(this.rightLeftRightStickCurrent, "rightLeftRightStickCurrent");
			}
		}
	}
}

public DoubleWrapper getRightLeftRightStickCurrent() {
	return this.rightLeftRightStickCurrent;
}


/**
 * Returns false both when the button wrapper is absent and when it holds false.
 */
public boolean isRightButtonDown() {
	return this.rightButtonDown != null ? this.rightButtonDown.getValue() : false;
}

/**
 * For the buttons, the boolean setter carries the Value suffix and the wrapper setter takes the
 * plain name, the reverse of the three mode flags.
 */
public void setRightButtonDownValue(final boolean v) {
	if (this.rightButtonDown != null) {
		this.rightButtonDown.setValue(v);
		this.rightButtonDown.setChanged(true);
	} else {
		setRightButtonDown(new BooleanWrapper(this, v));
	}
}


/**
 * Works the same as the other wrapper setters, including the null case, which removes the right
 * button child.
 */
public void setRightButtonDown(final BooleanWrapper v) {
	if (this.rightButtonDown != v) {
		int pos = -1;
		if (this.rightButtonDown != null) {
			pos = this.getChildren().indexOf(this.rightButtonDown);
			this.removeChildAt(pos, "rightButtonDown");
		}
		this.rightButtonDown = v;
		if (this.rightButtonDown != null) {
			this.rightButtonDown.setPropertyName("rightButtonDown");
			if (pos > -1) {
				insertChild(pos, this.rightButtonDown, "rightButtonDown");
			} else {
				this.addChild(this.rightButtonDown, "rightButtonDown");
			}
		}
	}
}

public BooleanWrapper getRightButtonDown() {
	return this.rightButtonDown;
}


/**
 * Returns false both when the wrapper is absent and when it holds false.
 */
public boolean isLeftButtonDown() {
	return this.leftButtonDown != null ? this.leftButtonDown.getValue() : false;
}

/**
 * The first call creates and appends a wrapper; later calls update it in place and mark it
 * changed.
 */
public void setLeftButtonDownValue(final boolean v) {
	if (this.leftButtonDown != null) {
		this.leftButtonDown.setValue(v);
		this.leftButtonDown.setChanged(true);
	} else {
		setLeftButtonDown(new BooleanWrapper(this, v));
	}
}


/**
 * The property name leftButtonDown is applied before the wrapper is inserted or appended.
 */
public void setLeftButtonDown(final BooleanWrapper v) {
	if (this.leftButtonDown != v) {
		int pos = -1;
		if (this.leftButtonDown != null) {
			pos = this.getChildren().indexOf(this.leftButtonDown);
			this.removeChildAt(pos, "leftButtonDown");
		}
		this.leftButtonDown = v;
		if (this.leftButtonDown != null) {
			this.leftButtonDown.setPropertyName("leftButtonDown");
			if (pos > -1) {
				insertChild(pos, this.leftButtonDown, "leftButtonDown");
			} else {
				this.addChild(this.leftButtonDown, "leftButtonDown");
			}
		}
	}
}

public BooleanWrapper getLeftButtonDown() {
	return this.leftButtonDown;
}


/**
 * Flight school is available while its mode is on.
 */
public boolean isAvailable() {
	// Reads the saved mode wrapper, so this is false until a stored mode of true exists.
	return isInFlightSchoolMode();
}

/**
 * assistEnabled and started are not children, so resolveName never returns a name for them and
 * changing them calls no setChanged.
 */
public boolean isAssistEnabled() {
	return this.assistEnabled;
}

public void setAssistEnabled(final boolean v) {
	this.assistEnabled = v;
}

public void setStarted(final boolean v) {
	this.started = v;
}

}
