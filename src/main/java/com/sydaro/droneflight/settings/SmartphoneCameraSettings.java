/*
 * Holds the camera focus type as a child element and answers INFINITE while none is set. A new
 * value is swapped into the old child's slot the same way as the nested settings in
 * Configuration2.
 */
package com.sydaro.droneflight.settings;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

public abstract class SmartphoneCameraSettings extends DroneElement {

	public static final QName smartphoneCameraSettingsQName = new QName("SmartphoneCameraSettings", namespace);

	private FocusType focusType;

	public SmartphoneCameraSettings(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return SmartphoneCameraSettings.class;
	}

	@Override
	public String resolveName(ModelElement element) {
		String name;
		// No property of its own is matched here, so the focus type child is named by
		// super.resolveName.
		name = super.resolveName(element);
		return name;
	}

	@Override
	public QName defaultQName() {
		return smartphoneCameraSettingsQName;
	}

	@Override
	public String toString() {
		// getFocusType never returns null, so an element with no focus type set shows "INFINITE".
		FocusType wrapper = getFocusType();
		return wrapper != null ? wrapper.toString() : "New";
	}

	@Override
	public void onChanged(ElementLocator locatorTo, ElementLocator locatorFrom) {
		super.onChanged(locatorTo, locatorFrom);
	}

	public FocusType getFocusType() {
		return focusType != null ? focusType : FocusType.INFINITE;
	}

	public void setFocusType(FocusType child) {
		if (focusType != child) {
			int index;
			if (focusType != null) {
				// The field is replaced before removeChildAt runs, and the old constant's slot is
				// reused for its successor.
				index = getChildren().indexOf(focusType);
				focusType = child;
				removeChildAt(index, "focusType");
			} else {
				focusType = child;
				index = -1;
			}
			if (index > -1)
				insertChild(index, focusType, "focusType");
			else
				addChild(focusType, "focusType");
		}
	}

}
