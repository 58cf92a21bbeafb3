package com.sydaro.droneflight.binding;

import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.core.DroneStatus;
import com.sydaro.droneflight.c.app.AppState;
import com.sydaro.droneflight.c.app.DefaultConfigXml;

import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

/**
 * Helper class to aggregate static methods from other codecs.
 */
public class FlightBinder {

	/**
	 * Populates a {@link DroneFlightModel} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static DroneFlightModel loadDroneFlightModel(DroneFlightModel model, Element element, String reference) {
		// With no model given, the new one is built with a null parent. To keep a parent, create
		// the model with newDroneFlightModel(parent) and pass it in.
		if (model == null) {
			model = newDroneFlightModel((GenericModel) null);
		}
		// The reference is set before reading, so it is already on the model while readElement
		// runs and stays set even if reading throws.
		model.setReference(reference);
		AppState.readAppStateAttributes(model, element, reference);
		// This is the caller's own instance when one was passed, or the one created above.
		return model;
	}

	/**
	 * Writes the state of a {@link DroneFlightModel} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveDroneFlightModel(DroneFlightModel model, Element element, String reference) {
		// Returns the codec's result, which need not be the element passed in.
		return AppState.addAppStateAttributes(model, element, reference);
	}

	/**
	 * Creates a new {@link DroneFlightModel}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static DroneFlightModel newDroneFlightModel(GenericModel parent) {
		// This is the same class whose readElement and writeElement load and save records, so a
		// null-input load yields this type.
		return new AppState(parent);
	}

	/**
	 * Populates a {@link DroneStatus} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static DroneStatus loadDroneStatus(DroneStatus model, Element element, String reference) {
		// A model created here has a null parent, as in loadDroneFlightModel.
		if (model == null) {
			model = newDroneStatus((GenericModel) null);
		}
		// Set first, so the reference survives a failing readElement.
		model.setReference(reference);
		DefaultConfigXml.readConfigAttributes(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link DroneStatus} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveDroneStatus(DroneStatus model, Element element, String reference) {
		return DefaultConfigXml.addConfigAttributes(model, element, reference);
	}

	/**
	 * Creates a new {@link DroneStatus}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static DroneStatus newDroneStatus(GenericModel parent) {
		// DroneStatusXml also reads and writes this type in loadDroneStatus and saveDroneStatus.
		return new DefaultConfigXml(parent);
	}

}
