/*
 * Model element for the recording state display. It declares no properties and only supplies its
 * element class and qualified name; the rest comes from AbstractTelemetryDisplay.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

/**
 * Aufnahmestatus-Anzeige
 */
public abstract class RecordingStateDisplay extends AbstractTelemetryDisplay {
	
	/** QName des Elements */
	public static final QName RECORDING_STATE_DISPLAY = new QName("RecordingStateDisplay", namespace);

	
	public RecordingStateDisplay(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return RecordingStateDisplay.class;
	}

	@Override
	public String resolveName(ModelElement modelElement) {
		// No own children to match, so name resolution is left wholly to the superclass.
		return super.resolveName(modelElement);
	}

	@Override
	public QName defaultQName() {
		return RECORDING_STATE_DISPLAY;
	}
	
	@Override
	public void onChanged(ElementLocator oldLocator, ElementLocator newLocator) {
		super.onChanged(oldLocator, newLocator);
	}
}
