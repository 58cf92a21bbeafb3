/*
 * Holds a single float digital zoom as a wrapper child of this model element. The zoom reads as
 * 1.0 while no wrapper is installed and is replaced with the same slot-keeping setter pattern used
 * by the other settings elements.
 */
package com.sydaro.droneflight.settings;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;

import org.dom4j.QName;

public abstract class DroneSettings extends DroneElement {

	public static final QName droneSettingsQName = new QName("DroneSettings", namespace);

	private FloatWrapper digitalZoom;

	public DroneSettings(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return DroneSettings.class;
	}

	@Override
	public String resolveName(ModelElement element) {
		String name;
		if (getDigitalZoomWrapper() == element)
			name = "digitalZoom";
		else
			name = super.resolveName(element);
		return name;
	}

	@Override
	public QName defaultQName() {
		return droneSettingsQName;
	}

	@Override
	public String toString() {
		FloatWrapper wrapper = getDigitalZoomWrapper();
		// Shows the zoom wrapper's text, or "New" while none is installed.
		return wrapper != null ? wrapper.toString() : "New";
	}

	@Override
	public void onChanged(ElementLocator locatorTo, ElementLocator locatorFrom) {
		super.onChanged(locatorTo, locatorFrom);
	}

	public float getDigitalZoom() {
		// The 1.0f fallback means an unset zoom reads as a factor of one, not zero.
		return digitalZoom != null ? digitalZoom.getValue() : 1.0f;
	}

	public void setDigitalZoom(float value) {
		if (digitalZoom != null) {
			digitalZoom.setValue(value);
			digitalZoom.setChanged(true);
		} else
			setDigitalZoom(new FloatWrapper(this, value));
	}

	public void setDigitalZoom(FloatWrapper wrapper) {
		if (digitalZoom != wrapper) {
			int index;
			if (digitalZoom != null) {
				// The index is taken before removal so the replacement keeps the old slot; a null
				// wrapper only detaches the old one.
				index = getChildren().indexOf(digitalZoom);
				removeChildAt(index, "digitalZoom");
			} else
				index = -1;
			digitalZoom = wrapper;
			if (digitalZoom != null) {
				digitalZoom.setPropertyName("digitalZoom");
				if (index > -1)
					insertChild(index, digitalZoom, "digitalZoom");
				else
					addChild(digitalZoom, "digitalZoom");
			}
		}
	}

	public FloatWrapper getDigitalZoomWrapper() {
		return digitalZoom;
	}

}
