package com.sydaro.droneflight.binding.tree;

import com.sydaro.droneflight.settings.BluetoothControllerSettings;
import com.sydaro.droneflight.settings.Configuration2;
import com.sydaro.droneflight.settings.DroneSettings;
import com.sydaro.droneflight.settings.SmartphoneCameraSettings;
import com.sydaro.droneflight.settings.xml.AppSettingsXml;
import com.sydaro.droneflight.settings.xml.BluetoothControllerSettingsXml;
import com.sydaro.droneflight.settings.xml.CameraSettingsXml;
import com.sydaro.droneflight.settings.xml.DroneSettingsXml;

import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

/**
 * Helper class to aggregate static methods from other codecs.
 */
public class TreeBinder {

	/**
	 * Populates a {@link Configuration2} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static Configuration2 loadConfiguration(Configuration2 model, Element element, String reference) {
		// A settings model created here has a null parent. Pass one from newConfiguration(parent) if a
		// parent is needed.
		if (model == null) {
			model = newConfiguration((GenericModel) null);
		}
		// The reference is set before AppSettingsXml reads the element, so it is present during
		// the read and kept if the read throws.
		model.setReference(reference);
		AppSettingsXml.fromXml(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link Configuration2} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveConfiguration(Configuration2 model, Element element, String reference) {
		return AppSettingsXml.toXml(model, element, reference);
	}

	/**
	 * Creates a new {@link Configuration2}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static Configuration2 newConfiguration(GenericModel parent) {
		// AppSettingsXml is the class used by loadConfiguration and saveConfiguration too. Keep the three in
		// step when changing the codec.
		return new AppSettingsXml(parent);
	}

	/**
	 * Populates a {@link SmartphoneCameraSettings} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static SmartphoneCameraSettings loadSmartphoneCameraSettings(SmartphoneCameraSettings model, Element element, String reference) {
		// With a null model the camera settings get a null parent.
		if (model == null) {
			model = newSmartphoneCameraSettings((GenericModel) null);
		}
		// Set before CameraSettingsXml reads, so the reference is on the model even when the read
		// fails.
		model.setReference(reference);
		CameraSettingsXml.fromXml(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link SmartphoneCameraSettings} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveSmartphoneCameraSettings(SmartphoneCameraSettings model, Element element, String reference) {
		return CameraSettingsXml.toXml(model, element, reference);
	}

	/**
	 * Creates a new {@link SmartphoneCameraSettings}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static SmartphoneCameraSettings newSmartphoneCameraSettings(GenericModel parent) {
		// Must stay the same class as in loadSmartphoneCameraSettings and saveSmartphoneCameraSettings.
		return new CameraSettingsXml(parent);
	}

	/**
	 * Populates a {@link DroneSettings} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static DroneSettings loadDroneSettings(DroneSettings model, Element element, String reference) {
		// A created model has a null parent.
		if (model == null) {
			model = newDroneSettings((GenericModel) null);
		}
		// The reference is set first, so it is on the model before DroneSettingsXml reads.
		model.setReference(reference);
		DroneSettingsXml.fromXml(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link DroneSettings} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveDroneSettings(DroneSettings model, Element element, String reference) {
		return DroneSettingsXml.toXml(model, element, reference);
	}

	/**
	 * Creates a new {@link DroneSettings}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static DroneSettings newDroneSettings(GenericModel parent) {
		// DroneSettingsXml is also the reader and writer for this type.
		return new DroneSettingsXml(parent);
	}

	/**
	 * Populates a {@link BluetoothControllerSettings} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static BluetoothControllerSettings loadBluetoothControllerSettings(BluetoothControllerSettings model, Element element, String reference) {
		// A created model has a null parent.
		if (model == null) {
			model = newBluetoothControllerSettings((GenericModel) null);
		}
		// Set before reading, so the reference is kept if BluetoothControllerSettingsXml throws.
		model.setReference(reference);
		BluetoothControllerSettingsXml.fromXml(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link BluetoothControllerSettings} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveBluetoothControllerSettings(BluetoothControllerSettings model, Element element, String reference) {
		return BluetoothControllerSettingsXml.toXml(model, element, reference);
	}

	/**
	 * Creates a new {@link BluetoothControllerSettings}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static BluetoothControllerSettings newBluetoothControllerSettings(GenericModel parent) {
		// The same class handles loadBluetoothControllerSettings and saveBluetoothControllerSettings.
		return new BluetoothControllerSettingsXml(parent);
	}

}
