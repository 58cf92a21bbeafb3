/*
 * Holds five Bluetooth controller settings, two flags and three integers, each kept as a wrapper
 * element that is also a child of this model element. A plain-value setter edits the installed
 * wrapper in place and marks it changed. On first use it instead creates a wrapper and passes it
 * to the wrapper setter, which swaps the child into the tree. Getters read through the wrapper and
 * fall back to false or 0 while none is installed, so callers never handle null. resolveName maps
 * an installed wrapper back to its property name and passes anything else on to the superclass.
 */
package com.sydaro.droneflight.settings;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

public abstract class BluetoothControllerSettings extends DroneElement {

	/**
	 * Qualified name returned by defaultQName, built in the inherited namespace.
	 */
	public static final QName bluetoothControllerQName = new QName("BluetoothControllerSettings", namespace);

	private BooleanWrapper configTrigger;

	private BooleanWrapper configured;

	private IntegerWrapper configStep;

	private IntegerWrapper takePhotoKeyCode;

	private IntegerWrapper recordVideoKeyCode;

	public BluetoothControllerSettings(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return BluetoothControllerSettings.class;
	}

	@Override
	public String resolveName(ModelElement element) {
		// Matching is by reference, so only the wrapper instance currently installed resolves to
		// its property name; a replaced or detached wrapper falls through to super.resolveName.
		String name;
		if (getConfigTriggerWrapper() == element)
			name = "configTrigger";
		else if (getConfiguredWrapper() == element)
			name = "configured";
		else if (getConfigStepWrapper() == element)
			name = "configStep";
		else if (getTakePhotoKeyCodeWrapper() == element)
			name = "takePhotoKeyCode";
		else if (getRecordVideoKeyCodeWrapper() == element)
			name = "recordVideoKeyCode";
		else
			name = super.resolveName(element);
		return name;
	}

	@Override
	public QName defaultQName() {
		return bluetoothControllerQName;
	}

	@Override
	public String toString() {
		BooleanWrapper wrapper = getConfigTriggerWrapper();
		// Shows the trigger wrapper's own text, or "New" while no trigger wrapper is installed.
		return wrapper != null ? wrapper.toString() : "New";
	}

	@Override
	public void onChanged(ElementLocator locatorTo, ElementLocator locatorFrom) {
		super.onChanged(locatorTo, locatorFrom);
	}

	public boolean isConfigTrigger() {
		// An absent wrapper reads as false, so an unset flag and an explicit false look the same
		// to callers.
		return configTrigger != null ? configTrigger.getValue() : false;
	}

	public void setConfigTrigger(boolean value) {
		// Reusing the installed wrapper keeps its place among the children; setChanged(true) flags
		// the edit even when the value is the same, and only the very first call goes to the
		// wrapper overload to create one.
		if (configTrigger != null) {
			configTrigger.setValue(value);
			configTrigger.setChanged(true);
		} else
			setConfigTrigger(new BooleanWrapper(this, value));
	}

	public void setConfigTrigger(BooleanWrapper wrapper) {
		// Passing the wrapper that is already installed does nothing, so it is neither removed nor
		// re-added.
		if (configTrigger != wrapper) {
			int index;
			if (configTrigger != null) {
				// The old slot is read before removal so the replacement takes the same position:
				// a wrapper at child index 3 is removed and its successor inserted at 3, leaving
				// later siblings where they were.
				index = getChildren().indexOf(configTrigger);
				removeChildAt(index, "configTrigger");
			} else
				index = -1;
			// A null wrapper only detaches the old one, after which isConfigTrigger returns its
			// false default again.
			configTrigger = wrapper;
			if (configTrigger != null) {
				// The property name is stamped on the wrapper before it joins the tree, matching
				// the string passed to insertChild or addChild.
				configTrigger.setPropertyName("configTrigger");
				if (index > -1)
					insertChild(index, configTrigger, "configTrigger");
				else
					addChild(configTrigger, "configTrigger");
			}
		}
	}

	public BooleanWrapper getConfigTriggerWrapper() {
		return configTrigger;
	}

	public boolean isConfigured() {
		return configured != null ? configured.getValue() : false;
	}

	public void setConfigured(boolean value) {
		if (configured != null) {
			configured.setValue(value);
			configured.setChanged(true);
		} else
			setConfigured(new BooleanWrapper(this, value));
	}

	public void setConfigured(BooleanWrapper wrapper) {
		if (configured != wrapper) {
			int index;
			if (configured != null) {
				index = getChildren().indexOf(configured);
				removeChildAt(index, "configured");
			} else
				index = -1;
			configured = wrapper;
			if (configured != null) {
				configured.setPropertyName("configured");
				if (index > -1)
					insertChild(index, configured, "configured");
				else
					addChild(configured, "configured");
			}
		}
	}

	public BooleanWrapper getConfiguredWrapper() {
		return configured;
	}

	public int getConfigStep() {
		// Reads 0 while no wrapper is installed.
		return configStep != null ? configStep.getValue() : 0;
	}

	public void setConfigStep(int value) {
		if (configStep != null) {
			configStep.setValue(value);
			configStep.setChanged(true);
		} else
			setConfigStep(new IntegerWrapper(this, value));
	}

	public void setConfigStep(IntegerWrapper wrapper) {
		if (configStep != wrapper) {
			int index;
			if (configStep != null) {
				index = getChildren().indexOf(configStep);
				removeChildAt(index, "configStep");
			} else
				index = -1;
			configStep = wrapper;
			if (configStep != null) {
				configStep.setPropertyName("configStep");
				if (index > -1)
					insertChild(index, configStep, "configStep");
				else
					addChild(configStep, "configStep");
			}
		}
	}

	public IntegerWrapper getConfigStepWrapper() {
		return configStep;
	}

	/**
	 * Key codes also read 0 until assigned, so 0 cannot be told apart from no key code at all.
	 */
	public int getTakePhotoKeyCode() {
		return takePhotoKeyCode != null ? takePhotoKeyCode.getValue() : 0;
	}

	public void setTakePhotoKeyCode(int value) {
		if (takePhotoKeyCode != null) {
			takePhotoKeyCode.setValue(value);
			takePhotoKeyCode.setChanged(true);
		} else
			setTakePhotoKeyCode(new IntegerWrapper(this, value));
	}

	/**
	 * Same slot-keeping replacement as setConfigTrigger(BooleanWrapper), with the name
	 * "takePhotoKeyCode".
	 */
	public void setTakePhotoKeyCode(IntegerWrapper wrapper) {
		if (takePhotoKeyCode != wrapper) {
			int index;
			if (takePhotoKeyCode != null) {
				index = getChildren().indexOf(takePhotoKeyCode);
				removeChildAt(index, "takePhotoKeyCode");
			} else
				index = -1;
			takePhotoKeyCode = wrapper;
			if (takePhotoKeyCode != null) {
				takePhotoKeyCode.setPropertyName("takePhotoKeyCode");
				if (index > -1)
					insertChild(index, takePhotoKeyCode, "takePhotoKeyCode");
				else
					addChild(takePhotoKeyCode, "takePhotoKeyCode");
			}
		}
	}

	public IntegerWrapper getTakePhotoKeyCodeWrapper() {
		return takePhotoKeyCode;
	}

	public int getRecordVideoKeyCode() {
		return recordVideoKeyCode != null ? recordVideoKeyCode.getValue() : 0;
	}

	public void setRecordVideoKeyCode(int value) {
		if (recordVideoKeyCode != null) {
			recordVideoKeyCode.setValue(value);
			recordVideoKeyCode.setChanged(true);
		} else
			setRecordVideoKeyCode(new IntegerWrapper(this, value));
	}

	/**
	 * Same slot-keeping replacement again; a null wrapper detaches the key code and the getter
	 * falls back to 0.
	 */
	public void setRecordVideoKeyCode(IntegerWrapper wrapper) {
		if (recordVideoKeyCode != wrapper) {
			int index;
			if (recordVideoKeyCode != null) {
				index = getChildren().indexOf(recordVideoKeyCode);
				removeChildAt(index, "recordVideoKeyCode");
			} else
				index = -1;
			recordVideoKeyCode = wrapper;
			if (recordVideoKeyCode != null) {
				recordVideoKeyCode.setPropertyName("recordVideoKeyCode");
				if (index > -1)
					insertChild(index, recordVideoKeyCode, "recordVideoKeyCode");
				else
					addChild(recordVideoKeyCode, "recordVideoKeyCode");
			}
		}
	}

	public IntegerWrapper getRecordVideoKeyCodeWrapper() {
		return recordVideoKeyCode;
	}

}
