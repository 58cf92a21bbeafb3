/*
 * Model element for a display of the number of photos taken, with one optional integer property,
 * the shown toggle camera, kept as a wrapper child. The setter keeps the field and the child list
 * in step, and both resolveName and toString work from that field.
 */
package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Anzeige der Anzahl gemachter Fotos
 */
public abstract class NumberOfPhotosDisplay extends AbstractTelemetryDisplay {
	
	/** QName des Elements */
	public static final QName NUMBER_OF_PHOTOS_DISPLAY = new QName("NumberOfPhotosDisplay", namespace);

	/** Angezeigte Fotokamera */
	private IntegerWrapper showedToggleCamera;
	
	
	public NumberOfPhotosDisplay(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return NumberOfPhotosDisplay.class;
	}

	@Override
	public String resolveName(ModelElement modelElement) {
		// Matches the held wrapper by identity; anything else is resolved by the superclass.
		if (getShowedToggleCamera() == modelElement)
			return "showedToggleCamera";

		return super.resolveName(modelElement);
	}

	@Override
	public QName defaultQName() {
		return NUMBER_OF_PHOTOS_DISPLAY;
	}
	
	@Override
	public String toString() {
		IntegerWrapper showedToggleCamera = getShowedToggleCamera();
		// Without a camera wrapper the element is labelled "New".
		return showedToggleCamera != null ? showedToggleCamera.toString() : "New";
	}

	@Override
	public void onChanged(ElementLocator oldLocator, ElementLocator newLocator) {
		super.onChanged(oldLocator, newLocator);
	}
	
	
	/** @param showedToggleCamera Angezeigte Fotokamera; ersetzt ein vorhandenes Kind an derselben Position */
	public void setShowedToggleCamera(IntegerWrapper showedToggleCamera) {
		// Passing the same instance returns early. Otherwise the old wrapper is removed at its
		// child index and the new one is inserted there, or appended if there was none. Passing
		// null detaches the old wrapper and leaves the field empty.
		if (this.showedToggleCamera == showedToggleCamera)
			return;

		int showedToggleCameraPosition = -1;
		if (this.showedToggleCamera != null) {
			showedToggleCameraPosition = getChildren().indexOf(this.showedToggleCamera);
			removeChildAt(showedToggleCameraPosition, "showedToggleCamera");
		}

		this.showedToggleCamera = showedToggleCamera;
		
		if (this.showedToggleCamera != null) {
			this.showedToggleCamera.setPropertyName("showedToggleCamera");

			if (showedToggleCameraPosition > -1)
				insertChild(showedToggleCameraPosition, this.showedToggleCamera, "showedToggleCamera");
			else addChild(this.showedToggleCamera, "showedToggleCamera");
		}
}
	
	/** @return Angezeigte Fotokamera */
	public IntegerWrapper getShowedToggleCamera() {
		return showedToggleCamera;
	}
}
