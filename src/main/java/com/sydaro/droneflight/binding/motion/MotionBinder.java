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
import com.sydaro.droneflight.display.layout.DefaultXml;
import com.sydaro.droneflight.display.layout.FallbackXml;
import com.sydaro.droneflight.display.layout.AreaXml;
import com.sydaro.droneflight.display.layout.CameraSerializer;
import com.sydaro.droneflight.display.layout.WidgetXml;
import com.sydaro.droneflight.display.layout.InactiveWidget;
import com.sydaro.droneflight.display.layout.CameraToggleXml;
import com.sydaro.droneflight.display.layout.PositionXml;
import com.sydaro.droneflight.display.layout.DisplayLayoutCodec;
import com.sydaro.droneflight.display.layout.AnchorXml;
import com.sydaro.droneflight.display.layout.ProxyXml;
import com.sydaro.droneflight.display.layout.ShapeXml;
import com.sydaro.droneflight.display.layout.FrameSerializer;
import com.sydaro.droneflight.display.layout.IconXml;
import com.sydaro.droneflight.display.layout.LayerSerializer;
import com.sydaro.droneflight.display.layout.CameraStateXml;
import com.sydaro.droneflight.display.layout.LabelXml;
import com.sydaro.droneflight.display.layout.BeaconXml;
import com.sydaro.droneflight.display.layout.ZoneXml;
import com.sydaro.droneflight.display.layout.TrailXml;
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
	 * The codecs of subtypes save and load the content of their supertype through these overloads;
	 * the cast at the call picks the level.
	 */
	public static Element saveWaypoint(AbstractTelemetryDisplay model, Element element, String reference) {
		return saveTelemetryDisplay(model, element, reference);
	}

	public static AbstractTelemetryDisplay loadWaypoint(AbstractTelemetryDisplay model, Element element, String reference) {
		return loadTelemetryDisplay(model, element, reference);
	}

	public static Element saveWaypoint(MenuDisplay model, Element element, String reference) {
		return saveMenuDisplay(model, element, reference);
	}

	public static MenuDisplay loadWaypoint(MenuDisplay model, Element element, String reference) {
		return loadMenuDisplay(model, element, reference);
	}

	public static Element saveWaypoint(DeviceInArea model, Element element, String reference) {
		return saveDeviceInArea(model, element, reference);
	}

	public static DeviceInArea loadWaypoint(DeviceInArea model, Element element, String reference) {
		return loadDeviceInArea(model, element, reference);
	}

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
	public static Stages loadStages(Stages model, Element element, String reference) {
		// A stage list created here has a null parent. Pass one from newStages(parent) to keep
		// a parent.
		if (model == null) {
			model = newStages((GenericModel) null);
		}
		// The reference is set before reading, so it is on the model during the read and stays if
		// the read throws.
		model.setReference(reference);
		StageListSerializer.deserialize(model, element, reference);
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
	public static Element saveStages(Stages model, Element element, String reference) {
		// Returns what StageListSerializer gives back, not necessarily the element passed in.
		return StageListSerializer.serialize(model, element, reference);
	}

	/**
	 * Creates a new {@link Stages}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static Stages newStages(GenericModel parent) {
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
	public static Stage loadStage(Stage model, Element element, String reference) {
		// A stage created here has a null parent.
		if (model == null) {
			model = newStage((GenericModel) null);
		}
		// Set before readDisplay, so the reference survives a failing read.
		model.setReference(reference);
		// Stage is read through readDisplay rather than readElement. saveStage pairs it with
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
	public static Element saveStage(Stage model, Element element, String reference) {
		return DisplayLayoutCodec.writeDisplay(model, element, reference);
	}

	/**
	 * Creates a new {@link Stage}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static Stage newStage(GenericModel parent) {
		// DisplayLayoutCodec is the class that loadStage and saveStage call as well.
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
	public static VideoPreviewDisplay loadVideoPreviewDisplay(VideoPreviewDisplay model, Element element, String reference) {
		// A created preview has a null parent.
		if (model == null) {
			model = newVideoPreviewDisplay((GenericModel) null);
		}
		// The reference is set before VideoSettingsSerializer reads the element.
		model.setReference(reference);
		VideoSettingsSerializer.deserialize(model, element, reference);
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
	public static Element saveVideoPreviewDisplay(VideoPreviewDisplay model, Element element, String reference) {
		return VideoSettingsSerializer.serialize(model, element, reference);
	}

	/**
	 * Creates a new {@link VideoPreviewDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static VideoPreviewDisplay newVideoPreviewDisplay(GenericModel parent) {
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
		AreaXml.readXml(model, element, reference);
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
		return AreaXml.writeXml(model, element, reference);
	}

	/**
	 * Creates a new {@link AbstractArea}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static AbstractArea newArea(GenericModel parent) {
		// Always an AreaSerializer, whatever concrete area a caller may pass to loadArea.
		return new AreaXml(parent);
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
		PositionXml.readPosition(model, element, reference);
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
		return PositionXml.writePosition(model, element, reference);
	}

	/**
	 * Creates a new {@link DeviceInArea}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static DeviceInArea newDeviceInArea(GenericModel parent) {
		// Same class as loadDeviceInArea and saveDeviceInArea use.
		return new PositionXml(parent);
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
		StateCopier.readXml(model, element, reference);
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
		return StateCopier.writeXml(model, element, reference);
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
	public static AltitudeTelemetryDisplay loadAltitudeTelemetryDisplay(AltitudeTelemetryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newAltitudeTelemetryDisplay((GenericModel) null);
		}
		// The reference is set before AltitudeTelemetryDisplaySerializer reads.
		model.setReference(reference);
		DefaultXml.readXml(model, element, reference);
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
	public static Element saveAltitudeTelemetryDisplay(AltitudeTelemetryDisplay model, Element element, String reference) {
		return DefaultXml.writeXml(model, element, reference);
	}

	/**
	 * Creates a new {@link AltitudeTelemetryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static AltitudeTelemetryDisplay newAltitudeTelemetryDisplay(GenericModel parent) {
		// Same class as the load and save methods for this type.
		return new DefaultXml(parent);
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
	public static DistanceTelemetryDisplay loadDistanceTelemetryDisplay(DistanceTelemetryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newDistanceTelemetryDisplay((GenericModel) null);
		}
		// Set first, so the reference survives a failing read.
		model.setReference(reference);
		AnchorXml.readAnchor(model, element, reference);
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
	public static Element saveDistanceTelemetryDisplay(DistanceTelemetryDisplay model, Element element, String reference) {
		return AnchorXml.writeAnchor(model, element, reference);
	}

	/**
	 * Creates a new {@link DistanceTelemetryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static DistanceTelemetryDisplay newDistanceTelemetryDisplay(GenericModel parent) {
		// Keep this class in step with loadDistanceTelemetry and saveDistanceTelemetry.
		return new AnchorXml(parent);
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
	public static ToastDisplay loadToastDisplay(ToastDisplay model, Element element, String reference) {
		// A created toast has a null parent.
		if (model == null) {
			model = newToastDisplay((GenericModel) null);
		}
		// The reference is set before LayerSerializer reads.
		model.setReference(reference);
		// ToastDisplay is read by LayerSerializer, the class that newToast builds.
		LayerSerializer.deserialize(model, element, reference);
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
	public static Element saveToastDisplay(ToastDisplay model, Element element, String reference) {
		return LayerSerializer.serialize(model, element, reference);
	}

	/**
	 * Creates a new {@link ToastDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static ToastDisplay newToastDisplay(GenericModel parent) {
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
	public static RecordingStateDisplay loadRecordingStateDisplay(RecordingStateDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newRecordingStateDisplay((GenericModel) null);
		}
		// Set before reading, so the reference stays if the serializer throws.
		model.setReference(reference);
		BeaconXml.readBeacon(model, element, reference);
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
	public static Element saveRecordingStateDisplay(RecordingStateDisplay model, Element element, String reference) {
		return BeaconXml.writeBeacon(model, element, reference);
	}

	/**
	 * Creates a new {@link RecordingStateDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static RecordingStateDisplay newRecordingStateDisplay(GenericModel parent) {
		// RecordingStateDisplaySerializer also loads and saves this type.
		return new BeaconXml(parent);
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
	public static MenuDisplay loadMenuDisplay(MenuDisplay model, Element element, String reference) {
		// A created menu has a null parent.
		if (model == null) {
			model = newMenuDisplay((GenericModel) null);
		}
		// The reference is set before ActionButtonBase reads.
		model.setReference(reference);
		// MenuDisplay is read by ActionButtonBase, the class that newMenu builds.
		ActionButtonBase.readIconState(model, element, reference);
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
	public static Element saveMenuDisplay(MenuDisplay model, Element element, String reference) {
		return ActionButtonBase.writeIconState(model, element, reference);
	}

	/**
	 * Creates a new {@link MenuDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static MenuDisplay newMenuDisplay(GenericModel parent) {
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
	public static DroneDirectionDisplay loadDroneDirectionDisplay(DroneDirectionDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newDroneDirectionDisplay((GenericModel) null);
		}
		// Set first, so the reference survives a failing read.
		model.setReference(reference);
		ProxyXml.readProxy(model, element, reference);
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
	public static Element saveDroneDirectionDisplay(DroneDirectionDisplay model, Element element, String reference) {
		return ProxyXml.writeProxy(model, element, reference);
	}

	/**
	 * Creates a new {@link DroneDirectionDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static DroneDirectionDisplay newDroneDirectionDisplay(GenericModel parent) {
		// Keep this class in step with loadDroneDirection and saveDroneDirection.
		return new ProxyXml(parent);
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
	public static FlightTimeDisplay loadFlightTimeDisplay(FlightTimeDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newFlightTimeDisplay((GenericModel) null);
		}
		// The reference is set before FlightTimeDisplaySerializer reads.
		model.setReference(reference);
		ShapeXml.readShape(model, element, reference);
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
	public static Element saveFlightTimeDisplay(FlightTimeDisplay model, Element element, String reference) {
		return ShapeXml.writeShape(model, element, reference);
	}

	/**
	 * Creates a new {@link FlightTimeDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static FlightTimeDisplay newFlightTimeDisplay(GenericModel parent) {
		// Same class as loadFlightTime and saveFlightTime use.
		return new ShapeXml(parent);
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
	public static RemainingFlightTimeDisplay loadRemainingFlightTimeDisplay(RemainingFlightTimeDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newRemainingFlightTimeDisplay((GenericModel) null);
		}
		// Set before reading, so the reference stays if the read throws.
		model.setReference(reference);
		ZoneXml.readZone(model, element, reference);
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
	public static Element saveRemainingFlightTimeDisplay(RemainingFlightTimeDisplay model, Element element, String reference) {
		return ZoneXml.writeZone(model, element, reference);
	}

	/**
	 * Creates a new {@link RemainingFlightTimeDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static RemainingFlightTimeDisplay newRemainingFlightTimeDisplay(GenericModel parent) {
		// RemainingFlightTimeDisplaySerializer also loads and saves this type.
		return new ZoneXml(parent);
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
	public static HorizontalSpeedDisplay loadHorizontalSpeedDisplay(HorizontalSpeedDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newHorizontalSpeedDisplay((GenericModel) null);
		}
		// The reference is set before HorizontalSpeedDisplaySerializer reads.
		model.setReference(reference);
		IconXml.readIcon(model, element, reference);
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
	public static Element saveHorizontalSpeedDisplay(HorizontalSpeedDisplay model, Element element, String reference) {
		return IconXml.writeIcon(model, element, reference);
	}

	/**
	 * Creates a new {@link HorizontalSpeedDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static HorizontalSpeedDisplay newHorizontalSpeedDisplay(GenericModel parent) {
		// Same class as loadHorizontalSpeed and saveHorizontalSpeed use.
		return new IconXml(parent);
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
	public static VerticalSpeedDisplay loadVerticalSpeedDisplay(VerticalSpeedDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newVerticalSpeedDisplay((GenericModel) null);
		}
		// Set first, so the reference survives a failing read.
		model.setReference(reference);
		// VerticalSpeedDisplay is read by VideoSerializer, the class that newVerticalSpeed builds.
		VideoSerializer.deserialize(model, element, reference);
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
	public static Element saveVerticalSpeedDisplay(VerticalSpeedDisplay model, Element element, String reference) {
		return VideoSerializer.serialize(model, element, reference);
	}

	/**
	 * Creates a new {@link VerticalSpeedDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static VerticalSpeedDisplay newVerticalSpeedDisplay(GenericModel parent) {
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
	public static TutorialDisplay loadTutorialDisplay(TutorialDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newTutorialDisplay((GenericModel) null);
		}
		// The reference is set before ToggleSerializer reads.
		model.setReference(reference);
		// TutorialDisplay is read by ToggleSerializer, the class that newTutorial builds.
		ToggleSerializer.deserialize(model, element, reference);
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
	public static Element saveTutorialDisplay(TutorialDisplay model, Element element, String reference) {
		return ToggleSerializer.serialize(model, element, reference);
	}

	/**
	 * Creates a new {@link TutorialDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static TutorialDisplay newTutorialDisplay(GenericModel parent) {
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
	public static NumberOfPhotosDisplay loadNumberOfPhotosDisplay(NumberOfPhotosDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newNumberOfPhotosDisplay((GenericModel) null);
		}
		// Set before reading, so the reference stays if the read throws.
		model.setReference(reference);
		CameraStateXml.readCameraState(model, element, reference);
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
	public static Element saveNumberOfPhotosDisplay(NumberOfPhotosDisplay model, Element element, String reference) {
		return CameraStateXml.writeCameraState(model, element, reference);
	}

	/**
	 * Creates a new {@link NumberOfPhotosDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static NumberOfPhotosDisplay newNumberOfPhotosDisplay(GenericModel parent) {
		// NumberOfPhotosDisplaySerializer also loads and saves this type.
		return new CameraStateXml(parent);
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
	public static CloseDisplay loadCloseDisplay(CloseDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newCloseDisplay((GenericModel) null);
		}
		// The reference is set before CloseDisplaySerializer reads.
		model.setReference(reference);
		WidgetXml.readXml(model, element, reference);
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
	public static Element saveCloseDisplay(CloseDisplay model, Element element, String reference) {
		return WidgetXml.writeXml(model, element, reference);
	}

	/**
	 * Creates a new {@link CloseDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static CloseDisplay newCloseDisplay(GenericModel parent) {
		// Same class as loadClose and saveClose use.
		return new InactiveWidget(parent);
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
	public static SimpleTelemetryDisplay loadSimpleTelemetryDisplay(SimpleTelemetryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newSimpleTelemetryDisplay((GenericModel) null);
		}
		// Set first, so the reference survives a failing read.
		model.setReference(reference);
		// SimpleTelemetryDisplay is read by CameraSerializer, the class that newSimpleTelemetry
		// builds.
		CameraSerializer.deserialize(model, element, reference);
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
	public static Element saveSimpleTelemetryDisplay(SimpleTelemetryDisplay model, Element element, String reference) {
		return CameraSerializer.serialize(model, element, reference);
	}

	/**
	 * Creates a new {@link SimpleTelemetryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static SimpleTelemetryDisplay newSimpleTelemetryDisplay(GenericModel parent) {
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
	public static SignalStrengthDisplay loadSignalStrengthDisplay(SignalStrengthDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newSignalStrengthDisplay((GenericModel) null);
		}
		// The reference is set before FrameSerializer reads.
		model.setReference(reference);
		// SignalStrengthDisplay is read by FrameSerializer, the class that newSignalStrength
		// builds.
		FrameSerializer.deserialize(model, element, reference);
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
	public static Element saveSignalStrengthDisplay(SignalStrengthDisplay model, Element element, String reference) {
		return FrameSerializer.serialize(model, element, reference);
	}

	/**
	 * Creates a new {@link SignalStrengthDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static SignalStrengthDisplay newSignalStrengthDisplay(GenericModel parent) {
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
	public static CpuLoadDisplay loadCpuLoadDisplay(CpuLoadDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newCpuLoadDisplay((GenericModel) null);
		}
		// Set before reading, so the reference stays if the read throws.
		model.setReference(reference);
		CameraToggleXml.readCameraToggle(model, element, reference);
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
	public static Element saveCpuLoadDisplay(CpuLoadDisplay model, Element element, String reference) {
		return CameraToggleXml.writeCameraToggle(model, element, reference);
	}

	/**
	 * Creates a new {@link CpuLoadDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static CpuLoadDisplay newCpuLoadDisplay(GenericModel parent) {
		// CpuLoadDisplaySerializer also loads and saves this type.
		return new CameraToggleXml(parent);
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
	public static PhoneDirectionDisplay loadPhoneDirectionDisplay(PhoneDirectionDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newPhoneDirectionDisplay((GenericModel) null);
		}
		// The reference is set before PhoneDirectionDisplaySerializer reads.
		model.setReference(reference);
		LabelXml.readLabel(model, element, reference);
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
	public static Element savePhoneDirectionDisplay(PhoneDirectionDisplay model, Element element, String reference) {
		return LabelXml.writeLabel(model, element, reference);
	}

	/**
	 * Creates a new {@link PhoneDirectionDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static PhoneDirectionDisplay newPhoneDirectionDisplay(GenericModel parent) {
		// Same class as loadPhoneDirection and savePhoneDirection use.
		return new LabelXml(parent);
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
	public static RemoteControllerBatteryDisplay loadRemoteControllerBatteryDisplay(RemoteControllerBatteryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newRemoteControllerBatteryDisplay((GenericModel) null);
		}
		// Set first, so the reference survives a failing read.
		model.setReference(reference);
		TrailXml.readTrail(model, element, reference);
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
	public static Element saveRemoteControllerBatteryDisplay(RemoteControllerBatteryDisplay model, Element element, String reference) {
		return TrailXml.writeTrail(model, element, reference);
	}

	/**
	 * Creates a new {@link RemoteControllerBatteryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static RemoteControllerBatteryDisplay newRemoteControllerBatteryDisplay(GenericModel parent) {
		// Keep this class in step with loadRemoteControllerBattery and
		// saveRemoteControllerBattery.
		return new TrailXml(parent);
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
	public static AndroidBatteryDisplay loadAndroidBatteryDisplay(AndroidBatteryDisplay model, Element element, String reference) {
		// A created display has a null parent.
		if (model == null) {
			model = newAndroidBatteryDisplay((GenericModel) null);
		}
		// The reference is set before AndroidBatteryDisplaySerializer reads.
		model.setReference(reference);
		FallbackXml.readXml(model, element, reference);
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
	public static Element saveAndroidBatteryDisplay(AndroidBatteryDisplay model, Element element, String reference) {
		// Returns the serializer's result, which need not be the given element.
		return FallbackXml.writeXml(model, element, reference);
	}

	/**
	 * Creates a new {@link AndroidBatteryDisplay}.
	 * @param parent
	 *            the parent of the model.
	 * @return a new model
	 */
	public static AndroidBatteryDisplay newAndroidBatteryDisplay(GenericModel parent) {
		// Same class as loadAndroidBattery and saveAndroidBattery use.
		return new FallbackXml(parent);
	}

}
