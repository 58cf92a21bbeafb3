package com.sydaro.droneflight.binding.state;

import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.FlightDataLog;
import com.sydaro.droneflight.data.flight.FlightDataLogEntry;
import com.sydaro.droneflight.data.flight.FlightSchoolData;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.data.flight.SparkControllerData;
import com.sydaro.droneflight.state.xml.ControllerAttributesXml;
import com.sydaro.droneflight.state.xml.ControllerDataXml;
import com.sydaro.droneflight.state.xml.FlightStateXml;
import com.sydaro.droneflight.state.xml.LogEntryXml;
import com.sydaro.droneflight.state.xml.DroneSensorXml;
import com.sydaro.droneflight.state.xml.JoystickXml;

import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

/**
 * Helper class to aggregate static methods from other codecs.
 */
public class StateBinder {

	/**
	 * Populates a {@link FlightData} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static FlightData loadFlightData(FlightData model, Element element, String reference) {
		// A model created here has a null parent. Pass one from newFlightData(parent) to keep a parent.
		if (model == null) {
			model = newFlightData((GenericModel) null);
		}
		// The reference is set before readState, so it is on the model during the read and stays
		// if the read throws.
		model.setReference(reference);
		// FlightData goes through readState rather than readElement. saveFlightData pairs it with
		// writeState.
		FlightStateXml.readState(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link FlightData} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveFlightData(FlightData model, Element element, String reference) {
		// Returns what writeState returns, not necessarily the given element.
		return FlightStateXml.writeState(model, element, reference);
	}

	/**
	 * Creates a new {@link FlightData}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static FlightData newFlightData(GenericModel parent) {
		// FlightStateXml is also the class behind loadFlightData and saveFlightData, so a null-input load
		// yields this type.
		return new FlightStateXml(parent);
	}

	/**
	 * Populates a {@link SmartphoneData} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static SmartphoneData loadSmartphoneData(SmartphoneData model, Element element, String reference) {
		// With no model given, the new one has a null parent.
		if (model == null) {
			model = newSmartphoneData((GenericModel) null);
		}
		// Set first, so the reference is present when SmartphoneDataXml reads.
		model.setReference(reference);
		DroneSensorXml.readSensorAttributes(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link SmartphoneData} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveSmartphoneData(SmartphoneData model, Element element, String reference) {
		return DroneSensorXml.addSensorAttributes(model, element, reference);
	}

	/**
	 * Creates a new {@link SmartphoneData}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static SmartphoneData newSmartphoneData(GenericModel parent) {
		// Same class as loadSmartphoneData and saveSmartphoneData use.
		return new DroneSensorXml(parent);
	}

	/**
	 * Populates a {@link FlightDataLog} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static FlightDataLog loadFlightDataLog(FlightDataLog model, Element element, String reference) {
		// A created log has a null parent.
		if (model == null) {
			model = newFlightDataLog((GenericModel) null);
		}
		// The reference is set before LogEntryXml reads, so it survives a failing read.
		model.setReference(reference);
		// FlightDataLog is read by LogEntryXml, the class that newFlightDataLog builds.
		LogEntryXml.fromElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link FlightDataLog} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveFlightDataLog(FlightDataLog model, Element element, String reference) {
		// This saves through ensureElement, not writeElement. The returned element comes from that
		// call.
		return LogEntryXml.ensureElement(model, element, reference);
	}

	/**
	 * Creates a new {@link FlightDataLog}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static FlightDataLog newFlightDataLog(GenericModel parent) {
		// Keep in step with loadFlightDataLog and saveFlightDataLog, which use the same class.
		return new LogEntryXml(parent);
	}

	/**
	 * Populates a {@link FlightDataLogEntry} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static FlightDataLogEntry loadFlightDataLogEntry(FlightDataLogEntry model, Element element, String reference) {
		// A created entry has a null parent.
		if (model == null) {
			model = newFlightDataLogEntry((GenericModel) null);
		}
		// Set before reading, so the reference stays if ControllerDataXml throws.
		model.setReference(reference);
		// FlightDataLogEntry is read by ControllerDataXml, the class that newFlightDataLogEntry builds.
		ControllerDataXml.fromElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link FlightDataLogEntry} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveFlightDataLogEntry(FlightDataLogEntry model, Element element, String reference) {
		return ControllerDataXml.toElement(model, element, reference);
	}

	/**
	 * Creates a new {@link FlightDataLogEntry}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static FlightDataLogEntry newFlightDataLogEntry(GenericModel parent) {
		// Same class as loadFlightDataLogEntry and saveFlightDataLogEntry.
		return new ControllerDataXml(parent);
	}

	/**
	 * Populates a {@link FlightSchoolData} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static FlightSchoolData loadFlightSchoolData(FlightSchoolData model, Element element, String reference) {
		// A created model has a null parent.
		if (model == null) {
			model = newFlightSchoolData((GenericModel) null);
		}
		// The reference is set before ControllerAttributesXml reads the element.
		model.setReference(reference);
		// FlightSchoolData is handled by ControllerAttributesXml, the class that
		// newFlightSchoolData builds.
		ControllerAttributesXml.fromElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link FlightSchoolData} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveFlightSchoolData(FlightSchoolData model, Element element, String reference) {
		return ControllerAttributesXml.toElement(model, element, reference);
	}

	/**
	 * Creates a new {@link FlightSchoolData}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static FlightSchoolData newFlightSchoolData(GenericModel parent) {
		// Keep this class in step with loadFlightSchoolData and saveFlightSchoolData.
		return new ControllerAttributesXml(parent);
	}

	/**
	 * Populates a {@link SparkControllerData} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static SparkControllerData loadSparkControllerData(SparkControllerData model, Element element, String reference) {
		// A created model has a null parent.
		if (model == null) {
			model = newSparkControllerData((GenericModel) null);
		}
		// Set first, so the reference is kept if SparkControllerDataXml throws.
		model.setReference(reference);
		JoystickXml.readJoystickAttributes(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link SparkControllerData} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveSparkControllerData(SparkControllerData model, Element element, String reference) {
		return JoystickXml.addJoystickAttributes(model, element, reference);
	}

	/**
	 * Creates a new {@link SparkControllerData}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static SparkControllerData newSparkControllerData(GenericModel parent) {
		// Same class as loadSparkControllerData and saveSparkControllerData use.
		return new JoystickXml(parent);
	}

}
