package com.sydaro.droneflight.binding.motion;

import com.sydaro.droneflight.display.AbstractArea;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.AltitudeTelemetryDisplay;
import com.sydaro.droneflight.display.AndroidBatteryDisplay;
import com.sydaro.droneflight.display.CloseDisplay;
import com.sydaro.droneflight.display.CpuLoadDisplay;
import com.sydaro.droneflight.display.DeviceInArea;
import com.sydaro.droneflight.display.DistanceTelemetryDisplay;
import com.sydaro.droneflight.display.DroneDirectionDisplay;
import com.sydaro.droneflight.display.FlightTimeDisplay;
import com.sydaro.droneflight.display.HorizontalSpeedDisplay;
import com.sydaro.droneflight.display.MenuDisplay;
import com.sydaro.droneflight.display.NumberOfPhotosDisplay;
import com.sydaro.droneflight.display.PhoneDirectionDisplay;
import com.sydaro.droneflight.display.RecordingStateDisplay;
import com.sydaro.droneflight.display.RemainingFlightTimeDisplay;
import com.sydaro.droneflight.display.RemoteControllerBatteryDisplay;
import com.sydaro.droneflight.display.SignalStrengthDisplay;
import com.sydaro.droneflight.display.SimpleTelemetryDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.Stages;
import com.sydaro.droneflight.display.ToastDisplay;
import com.sydaro.droneflight.display.TutorialDisplay;
import com.sydaro.droneflight.display.VerticalSpeedDisplay;
import com.sydaro.droneflight.display.VideoPreviewDisplay;
import com.sydaro.droneflight.display.layout.ActionButtonBase;
import com.sydaro.droneflight.core.display.layout.AltitudeTelemetryDisplaySerializer;
import com.sydaro.droneflight.core.display.layout.AndroidBatteryDisplaySerializer;
import com.sydaro.droneflight.core.display.layout.AreaSerializer;
import com.sydaro.droneflight.display.layout.CameraSerializer;
import com.sydaro.droneflight.core.display.layout.CloseDisplaySerializer;
import com.sydaro.droneflight.core.display.layout.CpuLoadDisplaySerializer;
import com.sydaro.droneflight.core.display.layout.DeviceInAreaSerializer;
import com.sydaro.droneflight.display.layout.DisplayLayoutCodec;
import com.sydaro.droneflight.core.display.layout.DistanceTelemetryDisplaySerializer;
import com.sydaro.droneflight.core.display.layout.DroneDirectionDisplaySerializer;
import com.sydaro.droneflight.core.display.layout.FlightTimeDisplaySerializer;
import com.sydaro.droneflight.display.layout.FrameSerializer;
import com.sydaro.droneflight.core.display.layout.HorizontalSpeedDisplaySerializer;
import com.sydaro.droneflight.display.layout.LayerSerializer;
import com.sydaro.droneflight.core.display.layout.NumberOfPhotosDisplaySerializer;
import com.sydaro.droneflight.core.display.layout.PhoneDirectionDisplaySerializer;
import com.sydaro.droneflight.core.display.layout.RecordingStateDisplaySerializer;
import com.sydaro.droneflight.core.display.layout.RemainingFlightTimeDisplaySerializer;
import com.sydaro.droneflight.core.display.layout.RemoteControllerBatteryDisplaySerializer;
import com.sydaro.droneflight.display.layout.StageListSerializer;
import com.sydaro.droneflight.display.layout.StateCopier;
import com.sydaro.droneflight.display.layout.ToggleSerializer;
import com.sydaro.droneflight.display.layout.VideoSerializer;
import com.sydaro.droneflight.display.layout.VideoSettingsSerializer;

import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

/**
 * Helper class to aggregate static methods from other codecs.
 */
public class MotionBinder {

	/**
	 * Populates a {@link Stages} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static Stages loadMotionPlan(Stages model, Element element, String reference) {
		// A stage list created here has a null parent. Pass one from newMotionPlan(parent) to keep
		// a parent.
		if (model == null) {
			model = newMotionPlan((GenericModel) null);
		}
		// The reference is set before reading, so it is on the model during the read and stays if
		// the read throws.
		model.setReference(reference);
		StageListSerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link Stages} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveMotionPlan(Stages model, Element element, String reference) {
		// Returns what StageListSerializer gives back, not necessarily the element passed in.
		return StageListSerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link Stages}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static Stages newMotionPlan(GenericModel parent) {
		// StageListSerializer also loads and saves this type, so a null-input load yields one of
		// these.
		return new StageListSerializer(parent);
	}

	/**
	 * Populates a {@link Stage} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static Stage loadWaypoint(Stage model, Element element, String reference) {
		// A stage created here has a null parent.
		if (model == null) {
			model = newWaypoint((GenericModel) null);
		}
		// Set before readDisplay, so the reference survives a failing read.
		model.setReference(reference);
		// Stage is read through readDisplay rather than readElement. saveWaypoint pairs it with
		// writeDisplay.
		DisplayLayoutCodec.readDisplay(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link Stage} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveWaypoint(Stage model, Element element, String reference) {
		return DisplayLayoutCodec.writeDisplay(model, element, reference);
	}

	/**
	 * Creates a new {@link Stage}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static Stage newWaypoint(GenericModel parent) {
		// DisplayLayoutCodec is the class that loadWaypoint and saveWaypoint call as well.
		return new DisplayLayoutCodec(parent);
	}

	/**
	 * Populates a {@link VideoPreviewDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static VideoPreviewDisplay loadVideoPreview(VideoPreviewDisplay model, Element element, String reference) {
		// A created preview has a null parent.
		if (model == null) {
			model = newVideoPreview((GenericModel) null);
		}
		// The reference is set before VideoSettingsSerializer reads the element.
		model.setReference(reference);
		VideoSettingsSerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link VideoPreviewDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveVideoPreview(VideoPreviewDisplay model, Element element, String reference) {
		return VideoSettingsSerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link VideoPreviewDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static VideoPreviewDisplay newVideoPreview(GenericModel parent) {
		// Keep this class in step with loadVideoPreview and saveVideoPreview.
		return new VideoSettingsSerializer(parent);
	}

	/**
	 * Populates a {@link AbstractArea} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static AbstractArea loadArea(AbstractArea model, Element element, String reference) {
		// A created area has a null parent.
		if (model == null) {
			model = newArea((GenericModel) null);
		}
		// Set first, so the reference is kept if AreaSerializer throws.
		model.setReference(reference);
		AreaSerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link AbstractArea} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveArea(AbstractArea model, Element element, String reference) {
		return AreaSerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link AbstractArea}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static AbstractArea newArea(GenericModel parent) {
		// Always an AreaSerializer, whatever concrete area a caller may pass to loadArea.
		return new AreaSerializer(parent);
	}

	/**
	 * Populates a {@link DeviceInArea} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static DeviceInArea loadDeviceInArea(DeviceInArea model, Element element, String reference) {
		// A created model has a null parent.
		if (model == null) {
			model = newDeviceInArea((GenericModel) null);
		}
		// The reference is set before DeviceInAreaSerializer reads.
		model.setReference(reference);
		DeviceInAreaSerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link DeviceInArea} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveDeviceInArea(DeviceInArea model, Element element, String reference) {
		return DeviceInAreaSerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link DeviceInArea}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static DeviceInArea newDeviceInArea(GenericModel parent) {
		// Same class as loadDeviceInArea and saveDeviceInArea use.
		return new DeviceInAreaSerializer(parent);
	}

	/**
	 * Populates a {@link AbstractTelemetryDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static AbstractTelemetryDisplay loadTelemetryDisplay(AbstractTelemetryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newTelemetryDisplay((GenericModel) null);
		}
		// Set before reading, so the reference stays if StateCopier throws.
		model.setReference(reference);
		// AbstractTelemetryDisplay is read by StateCopier, the class that newTelemetryDisplay
		// builds.
		StateCopier.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link AbstractTelemetryDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveTelemetryDisplay(AbstractTelemetryDisplay model, Element element, String reference) {
		return StateCopier.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link AbstractTelemetryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static AbstractTelemetryDisplay newTelemetryDisplay(GenericModel parent) {
		// Always a StateCopier, whatever concrete display a caller may pass to
		// loadTelemetryDisplay.
		return new StateCopier(parent);
	}

	/**
	 * Populates a {@link AltitudeTelemetryDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static AltitudeTelemetryDisplay loadAltitudeTelemetry(AltitudeTelemetryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newAltitudeTelemetry((GenericModel) null);
		}
		// The reference is set before AltitudeTelemetryDisplaySerializer reads.
		model.setReference(reference);
		AltitudeTelemetryDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link AltitudeTelemetryDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveAltitudeTelemetry(AltitudeTelemetryDisplay model, Element element, String reference) {
		return AltitudeTelemetryDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link AltitudeTelemetryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static AltitudeTelemetryDisplay newAltitudeTelemetry(GenericModel parent) {
		// Same class as the load and save methods for this type.
		return new AltitudeTelemetryDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link DistanceTelemetryDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static DistanceTelemetryDisplay loadDistanceTelemetry(DistanceTelemetryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newDistanceTelemetry((GenericModel) null);
		}
		// Set first, so the reference survives a failing read.
		model.setReference(reference);
		DistanceTelemetryDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link DistanceTelemetryDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveDistanceTelemetry(DistanceTelemetryDisplay model, Element element, String reference) {
		return DistanceTelemetryDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link DistanceTelemetryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static DistanceTelemetryDisplay newDistanceTelemetry(GenericModel parent) {
		// Keep this class in step with loadDistanceTelemetry and saveDistanceTelemetry.
		return new DistanceTelemetryDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link ToastDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static ToastDisplay loadToast(ToastDisplay model, Element element, String reference) {
		// A created toast has a null parent.
		if (model == null) {
			model = newToast((GenericModel) null);
		}
		// The reference is set before LayerSerializer reads.
		model.setReference(reference);
		// ToastDisplay is read by LayerSerializer, the class that newToast builds.
		LayerSerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link ToastDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveToast(ToastDisplay model, Element element, String reference) {
		return LayerSerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link ToastDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static ToastDisplay newToast(GenericModel parent) {
		// Same class as loadToast and saveToast use.
		return new LayerSerializer(parent);
	}

	/**
	 * Populates a {@link RecordingStateDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static RecordingStateDisplay loadRecordingState(RecordingStateDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newRecordingState((GenericModel) null);
		}
		// Set before reading, so the reference stays if the serializer throws.
		model.setReference(reference);
		RecordingStateDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link RecordingStateDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveRecordingState(RecordingStateDisplay model, Element element, String reference) {
		return RecordingStateDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link RecordingStateDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static RecordingStateDisplay newRecordingState(GenericModel parent) {
		// RecordingStateDisplaySerializer also loads and saves this type.
		return new RecordingStateDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link MenuDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static MenuDisplay loadMenu(MenuDisplay model, Element element, String reference) {
		// A created menu has a null parent.
		if (model == null) {
			model = newMenu((GenericModel) null);
		}
		// The reference is set before ActionButtonBase reads.
		model.setReference(reference);
		// MenuDisplay is read by ActionButtonBase, the class that newMenu builds.
		ActionButtonBase.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link MenuDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveMenu(MenuDisplay model, Element element, String reference) {
		return ActionButtonBase.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link MenuDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static MenuDisplay newMenu(GenericModel parent) {
		// Same class as loadMenu and saveMenu use.
		return new ActionButtonBase(parent);
	}

	/**
	 * Populates a {@link DroneDirectionDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static DroneDirectionDisplay loadDroneDirection(DroneDirectionDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newDroneDirection((GenericModel) null);
		}
		// Set first, so the reference survives a failing read.
		model.setReference(reference);
		DroneDirectionDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link DroneDirectionDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveDroneDirection(DroneDirectionDisplay model, Element element, String reference) {
		return DroneDirectionDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link DroneDirectionDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static DroneDirectionDisplay newDroneDirection(GenericModel parent) {
		// Keep this class in step with loadDroneDirection and saveDroneDirection.
		return new DroneDirectionDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link FlightTimeDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static FlightTimeDisplay loadFlightTime(FlightTimeDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newFlightTime((GenericModel) null);
		}
		// The reference is set before FlightTimeDisplaySerializer reads.
		model.setReference(reference);
		FlightTimeDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link FlightTimeDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveFlightTime(FlightTimeDisplay model, Element element, String reference) {
		return FlightTimeDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link FlightTimeDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static FlightTimeDisplay newFlightTime(GenericModel parent) {
		// Same class as loadFlightTime and saveFlightTime use.
		return new FlightTimeDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link RemainingFlightTimeDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static RemainingFlightTimeDisplay loadRemainingFlightTime(RemainingFlightTimeDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newRemainingFlightTime((GenericModel) null);
		}
		// Set before reading, so the reference stays if the read throws.
		model.setReference(reference);
		RemainingFlightTimeDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link RemainingFlightTimeDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveRemainingFlightTime(RemainingFlightTimeDisplay model, Element element, String reference) {
		return RemainingFlightTimeDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link RemainingFlightTimeDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static RemainingFlightTimeDisplay newRemainingFlightTime(GenericModel parent) {
		// RemainingFlightTimeDisplaySerializer also loads and saves this type.
		return new RemainingFlightTimeDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link HorizontalSpeedDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static HorizontalSpeedDisplay loadHorizontalSpeed(HorizontalSpeedDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newHorizontalSpeed((GenericModel) null);
		}
		// The reference is set before HorizontalSpeedDisplaySerializer reads.
		model.setReference(reference);
		HorizontalSpeedDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link HorizontalSpeedDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveHorizontalSpeed(HorizontalSpeedDisplay model, Element element, String reference) {
		return HorizontalSpeedDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link HorizontalSpeedDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static HorizontalSpeedDisplay newHorizontalSpeed(GenericModel parent) {
		// Same class as loadHorizontalSpeed and saveHorizontalSpeed use.
		return new HorizontalSpeedDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link VerticalSpeedDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static VerticalSpeedDisplay loadVerticalSpeed(VerticalSpeedDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newVerticalSpeed((GenericModel) null);
		}
		// Set first, so the reference survives a failing read.
		model.setReference(reference);
		// VerticalSpeedDisplay is read by VideoSerializer, the class that newVerticalSpeed builds.
		VideoSerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link VerticalSpeedDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveVerticalSpeed(VerticalSpeedDisplay model, Element element, String reference) {
		return VideoSerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link VerticalSpeedDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static VerticalSpeedDisplay newVerticalSpeed(GenericModel parent) {
		// Keep this class in step with loadVerticalSpeed and saveVerticalSpeed.
		return new VideoSerializer(parent);
	}

	/**
	 * Populates a {@link TutorialDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static TutorialDisplay loadTutorial(TutorialDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newTutorial((GenericModel) null);
		}
		// The reference is set before ToggleSerializer reads.
		model.setReference(reference);
		// TutorialDisplay is read by ToggleSerializer, the class that newTutorial builds.
		ToggleSerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link TutorialDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveTutorial(TutorialDisplay model, Element element, String reference) {
		return ToggleSerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link TutorialDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static TutorialDisplay newTutorial(GenericModel parent) {
		// Same class as loadTutorial and saveTutorial use.
		return new ToggleSerializer(parent);
	}

	/**
	 * Populates a {@link NumberOfPhotosDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static NumberOfPhotosDisplay loadNumberOfPhotos(NumberOfPhotosDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newNumberOfPhotos((GenericModel) null);
		}
		// Set before reading, so the reference stays if the read throws.
		model.setReference(reference);
		NumberOfPhotosDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link NumberOfPhotosDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveNumberOfPhotos(NumberOfPhotosDisplay model, Element element, String reference) {
		return NumberOfPhotosDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link NumberOfPhotosDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static NumberOfPhotosDisplay newNumberOfPhotos(GenericModel parent) {
		// NumberOfPhotosDisplaySerializer also loads and saves this type.
		return new NumberOfPhotosDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link CloseDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static CloseDisplay loadClose(CloseDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newClose((GenericModel) null);
		}
		// The reference is set before CloseDisplaySerializer reads.
		model.setReference(reference);
		CloseDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link CloseDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveClose(CloseDisplay model, Element element, String reference) {
		return CloseDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link CloseDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static CloseDisplay newClose(GenericModel parent) {
		// Same class as loadClose and saveClose use.
		return new CloseDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link SimpleTelemetryDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static SimpleTelemetryDisplay loadSimpleTelemetry(SimpleTelemetryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newSimpleTelemetry((GenericModel) null);
		}
		// Set first, so the reference survives a failing read.
		model.setReference(reference);
		// SimpleTelemetryDisplay is read by CameraSerializer, the class that newSimpleTelemetry
		// builds.
		CameraSerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link SimpleTelemetryDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveSimpleTelemetry(SimpleTelemetryDisplay model, Element element, String reference) {
		return CameraSerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link SimpleTelemetryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static SimpleTelemetryDisplay newSimpleTelemetry(GenericModel parent) {
		// Keep this class in step with loadSimpleTelemetry and saveSimpleTelemetry.
		return new CameraSerializer(parent);
	}

	/**
	 * Populates a {@link SignalStrengthDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static SignalStrengthDisplay loadSignalStrength(SignalStrengthDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newSignalStrength((GenericModel) null);
		}
		// The reference is set before FrameSerializer reads.
		model.setReference(reference);
		// SignalStrengthDisplay is read by FrameSerializer, the class that newSignalStrength
		// builds.
		FrameSerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link SignalStrengthDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveSignalStrength(SignalStrengthDisplay model, Element element, String reference) {
		return FrameSerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link SignalStrengthDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static SignalStrengthDisplay newSignalStrength(GenericModel parent) {
		// Same class as loadSignalStrength and saveSignalStrength use.
		return new FrameSerializer(parent);
	}

	/**
	 * Populates a {@link CpuLoadDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static CpuLoadDisplay loadCpuLoad(CpuLoadDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newCpuLoad((GenericModel) null);
		}
		// Set before reading, so the reference stays if the read throws.
		model.setReference(reference);
		CpuLoadDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link CpuLoadDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveCpuLoad(CpuLoadDisplay model, Element element, String reference) {
		return CpuLoadDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link CpuLoadDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static CpuLoadDisplay newCpuLoad(GenericModel parent) {
		// CpuLoadDisplaySerializer also loads and saves this type.
		return new CpuLoadDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link PhoneDirectionDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static PhoneDirectionDisplay loadPhoneDirection(PhoneDirectionDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newPhoneDirection((GenericModel) null);
		}
		// The reference is set before PhoneDirectionDisplaySerializer reads.
		model.setReference(reference);
		PhoneDirectionDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link PhoneDirectionDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element savePhoneDirection(PhoneDirectionDisplay model, Element element, String reference) {
		return PhoneDirectionDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link PhoneDirectionDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static PhoneDirectionDisplay newPhoneDirection(GenericModel parent) {
		// Same class as loadPhoneDirection and savePhoneDirection use.
		return new PhoneDirectionDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link RemoteControllerBatteryDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static RemoteControllerBatteryDisplay loadRemoteControllerBattery(RemoteControllerBatteryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newRemoteControllerBattery((GenericModel) null);
		}
		// Set first, so the reference survives a failing read.
		model.setReference(reference);
		RemoteControllerBatteryDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link RemoteControllerBatteryDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveRemoteControllerBattery(RemoteControllerBatteryDisplay model, Element element, String reference) {
		return RemoteControllerBatteryDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link RemoteControllerBatteryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static RemoteControllerBatteryDisplay newRemoteControllerBattery(GenericModel parent) {
		// Keep this class in step with loadRemoteControllerBattery and
		// saveRemoteControllerBattery.
		return new RemoteControllerBatteryDisplaySerializer(parent);
	}

	/**
	 * Populates a {@link AndroidBatteryDisplay} from an {@link Element}.
	 * @param model
	 *            the model to use. An instance will be created if <code>null</code>.
	 * @param element
	 *            the {@link Element} to extract the model from.
	 * @param reference
	 *            the reference to set on the model.
	 * @return the model
	 */
	public static AndroidBatteryDisplay loadAndroidBattery(AndroidBatteryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newAndroidBattery((GenericModel) null);
		}
		// The reference is set before AndroidBatteryDisplaySerializer reads.
		model.setReference(reference);
		AndroidBatteryDisplaySerializer.readElement(model, element, reference);
		return model;
	}

	/**
	 * Writes the state of a {@link AndroidBatteryDisplay} to an {@link Element}.
	 * @param model
	 *            the model to save.
	 * @param element
	 *            the element to write to.
	 * @param reference
	 *            the reference of the model.
	 * @return the {@link Element}
	 */
	public static Element saveAndroidBattery(AndroidBatteryDisplay model, Element element, String reference) {
		// Returns the serializer's result, which need not be the given element.
		return AndroidBatteryDisplaySerializer.writeElement(model, element, reference);
	}

	/**
	 * Creates a new {@link AndroidBatteryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static AndroidBatteryDisplay newAndroidBattery(GenericModel parent) {
		// Same class as loadAndroidBattery and saveAndroidBattery use.
		return new AndroidBatteryDisplaySerializer(parent);
	}

}
