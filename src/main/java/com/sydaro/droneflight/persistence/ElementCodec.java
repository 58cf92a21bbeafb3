/*
 * Converts model elements to and from dom4j XML elements by choosing, from a requested class or an
 * object's runtime type, the binder that handles that kind and delegating the work to it. read
 * tests rootKind against each supported class in turn with isAssignableFrom, gets an empty
 * instance from the matching binder's factory and has the same binder fill it from the element.
 * toXml tests the object with instanceof and hands it to that binder's save or write method. Both
 * methods share one guard: the caller's done set records this codec's class, and a call that finds
 * it already there skips every branch and throws. Because the first matching branch wins, the
 * branch order and the exclusions in a few conditions decide which binder handles a subtype.
 */
package com.sydaro.droneflight.persistence;

import com.sydaro.droneflight.binding.FlightBinder;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.flightdata.binding.legacy.ElementBinder;
import com.sydaro.droneflight.core.binding.xml.geometry.ReferenceBinder;
import com.sydaro.droneflight.binding.state.StateBinder;
import com.sydaro.droneflight.binding.tree.TreeBinder;
import com.sydaro.droneflight.binding.view.ViewBinder;
import com.sydaro.droneflight.core.DroneStatus;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.FlightDataLog;
import com.sydaro.droneflight.data.flight.FlightDataLogEntry;
import com.sydaro.droneflight.data.flight.FlightSchoolData;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.data.flight.SparkControllerData;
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
import com.sydaro.droneflight.display.control.GimbalControl2;
import com.sydaro.droneflight.display.control.SoftStickControl;
import com.sydaro.droneflight.geometry.Point2;
import com.sydaro.droneflight.geometry.Polygon;
import com.sydaro.droneflight.geometry.XyzCoordinate;
import com.sydaro.droneflight.inapppurchases.AbstractInAppPurchases;
import com.sydaro.droneflight.settings.BluetoothControllerSettings;
import com.sydaro.droneflight.settings.Configuration2;
import com.sydaro.droneflight.settings.DroneSettings;
import com.sydaro.droneflight.settings.SmartphoneCameraSettings;

import de.allevel.fxl.modeling.base.XmlSerializer;
import de.allevel.fxl.modeling.ModelElement;

import java.util.Set;

import org.dom4j.Element;

/**
 * Has no fields, so each call depends only on its arguments. Apart from whatever the binders do,
 * its only side effect is adding its own class to the caller's done set.
 */
public class ElementCodec extends XmlSerializer {
	/**
	 * Builds a model element of the kind named by rootKind from element, passing type unchanged to
	 * the binder's load or bind method, and returns the object the binder's factory produced after
	 * it has been filled. Throws the Exception at the end when no branch matches or when done
	 * already holds this codec's class. A null rootKind makes the first isAssignableFrom call
	 * throw NullPointerException, and a null done fails at the contains call.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public ModelElement read(Element element, Class rootKind, String type, Set done)
			throws Exception {

		// The class is added before any binder runs and is never removed here. Any nested read or
		// toXml call that reuses the same set therefore finds it and throws instead of recursing.
		// Each separate top-level decode needs a set that does not yet hold this class.
		if (!done.contains(this.getClass())) {
			// prevent recursion
			done.add(this.getClass());
			
			// Branches are tried from top to bottom, and the first whose class is rootKind or a
			// supertype of it wins. A more specific kind must therefore come before, or be
			// excluded from, a more general one. Each branch gets an empty instance from the
			// binder's factory with a null argument, then lets the matching load method copy the
			// element's content into it.
			if (DroneFlightModel.class.isAssignableFrom(rootKind)) {
				DroneFlightModel targetElement = FlightBinder.newDroneFlightModel(null);
				// Loading finishes before the object is returned, so an exception from the binder
				// propagates out of read and no half-filled element reaches the caller.
				FlightBinder.loadDroneFlightModel(targetElement, element, type);
				return targetElement;					
			} else if (DroneStatus.class.isAssignableFrom(rootKind)) {
				DroneStatus targetElement = FlightBinder.newDroneStatus(null);
				FlightBinder.loadDroneStatus(targetElement, element, type);
				return targetElement;					
			} else if (Configuration2.class.isAssignableFrom(rootKind)) {
				// The settings kinds go through TreeBinder. Its four tests are independent, so if
				// one settings class extended another, the one listed first would win.
				Configuration2 targetElement = TreeBinder.newConfiguration(null);
				TreeBinder.loadConfiguration(targetElement, element, type);
				return targetElement;					
			} else if (SmartphoneCameraSettings.class.isAssignableFrom(rootKind)) {
				SmartphoneCameraSettings targetElement = TreeBinder.newSmartphoneCameraSettings(null);
				TreeBinder.loadSmartphoneCameraSettings(targetElement, element, type);
				return targetElement;					
			} else if (DroneSettings.class.isAssignableFrom(rootKind)) {
				DroneSettings targetElement = TreeBinder.newDroneSettings(null);
				TreeBinder.loadDroneSettings(targetElement, element, type);
				return targetElement;					
			} else if (BluetoothControllerSettings.class.isAssignableFrom(rootKind)) {
				BluetoothControllerSettings targetElement = TreeBinder.newBluetoothControllerSettings(null);
				TreeBinder.loadBluetoothControllerSettings(targetElement, element, type);
				return targetElement;					
			} else if (Stages.class.isAssignableFrom(rootKind)) {
				// Stages is tested ahead of Stage, so a kind assignable to both is built as
				// Stages.
				Stages targetElement = MotionBinder.newStages(null);
				MotionBinder.loadStages(targetElement, element, type);
				return targetElement;					
			} else if (Stage.class.isAssignableFrom(rootKind)) {
				// Stage is tested before the AbstractArea branch below, and that branch also
				// excludes Stage, so a Stage kind is built by newStage even if Stage extends
				// AbstractArea.
				Stage targetElement = MotionBinder.newStage(null);
				MotionBinder.loadStage(targetElement, element, type);
				return targetElement;					
			} else if (VideoPreviewDisplay.class.isAssignableFrom(rootKind)) {
				// VideoPreviewDisplay appears in neither the area nor the telemetry exclusion list
				// below, so its own factory and load methods are used only because this test comes
				// earlier.
				VideoPreviewDisplay targetElement = MotionBinder.newVideoPreviewDisplay(null);
				MotionBinder.loadVideoPreviewDisplay(targetElement, element, type);
				return targetElement;					
			} else if (AbstractArea.class.isAssignableFrom(rootKind) && !Stage.class.isAssignableFrom(rootKind)) {
				// Reached for kinds assignable to AbstractArea that are not Stage and matched
				// nothing above, such as AbstractArea itself. The concrete object comes from the
				// binder's generic newArea factory.
				AbstractArea targetElement = MotionBinder.newArea(null);
				MotionBinder.loadArea(targetElement, element, type);
				return targetElement;					
			} else if (DeviceInArea.class.isAssignableFrom(rootKind)) {
				DeviceInArea targetElement = MotionBinder.newDeviceInArea(null);
				MotionBinder.loadDeviceInArea(targetElement, element, type);
				return targetElement;					
			} else if (AbstractTelemetryDisplay.class.isAssignableFrom(rootKind) && !SoftStickControl.class.isAssignableFrom(rootKind) && !GimbalControl2.class.isAssignableFrom(rootKind) && !SimpleTelemetryDisplay.class.isAssignableFrom(rootKind) && !AltitudeTelemetryDisplay.class.isAssignableFrom(rootKind) && !DistanceTelemetryDisplay.class.isAssignableFrom(rootKind) && !ToastDisplay.class.isAssignableFrom(rootKind) && !RecordingStateDisplay.class.isAssignableFrom(rootKind) && !MenuDisplay.class.isAssignableFrom(rootKind) && !CloseDisplay.class.isAssignableFrom(rootKind) && !DroneDirectionDisplay.class.isAssignableFrom(rootKind) && !FlightTimeDisplay.class.isAssignableFrom(rootKind) && !RemainingFlightTimeDisplay.class.isAssignableFrom(rootKind) && !HorizontalSpeedDisplay.class.isAssignableFrom(rootKind) && !VerticalSpeedDisplay.class.isAssignableFrom(rootKind) && !TutorialDisplay.class.isAssignableFrom(rootKind) && !NumberOfPhotosDisplay.class.isAssignableFrom(rootKind) && !SignalStrengthDisplay.class.isAssignableFrom(rootKind) && !CpuLoadDisplay.class.isAssignableFrom(rootKind) && !PhoneDirectionDisplay.class.isAssignableFrom(rootKind) && !RemoteControllerBatteryDisplay.class.isAssignableFrom(rootKind) && !AndroidBatteryDisplay.class.isAssignableFrom(rootKind)) {
				// This generic telemetry branch rejects every display and control kind that has
				// its own branch further down. Without those exclusions, any of those kinds that
				// extends AbstractTelemetryDisplay would stop here and be built as a generic
				// display. Example: rootKind = CloseDisplay fails this test through its exclusion,
				// fails the MenuDisplay test through that branch's exclusion, and lands on the
				// CloseDisplay branch. A new display kind given its own branch below must also be
				// added to this list.
				AbstractTelemetryDisplay targetElement = MotionBinder.newTelemetryDisplay(null);
				MotionBinder.loadTelemetryDisplay(targetElement, element, type);
				return targetElement;					
			} else if (SimpleTelemetryDisplay.class.isAssignableFrom(rootKind)) {
				// From here on, each display kind has its own factory and load pair in
				// MotionBinder. These branches are reached only because the generic telemetry test
				// above excludes them.
				SimpleTelemetryDisplay targetElement = MotionBinder.newSimpleTelemetryDisplay(null);
				MotionBinder.loadSimpleTelemetryDisplay(targetElement, element, type);
				return targetElement;					
			} else if (AltitudeTelemetryDisplay.class.isAssignableFrom(rootKind)) {
				AltitudeTelemetryDisplay targetElement = MotionBinder.newAltitudeTelemetryDisplay(null);
				MotionBinder.loadAltitudeTelemetryDisplay(targetElement, element, type);
				return targetElement;					
			} else if (DistanceTelemetryDisplay.class.isAssignableFrom(rootKind)) {
				DistanceTelemetryDisplay targetElement = MotionBinder.newDistanceTelemetryDisplay(null);
				MotionBinder.loadDistanceTelemetryDisplay(targetElement, element, type);
				return targetElement;					
			} else if (ToastDisplay.class.isAssignableFrom(rootKind)) {
				ToastDisplay targetElement = MotionBinder.newToastDisplay(null);
				MotionBinder.loadToastDisplay(targetElement, element, type);
				return targetElement;					
			} else if (RecordingStateDisplay.class.isAssignableFrom(rootKind)) {
				RecordingStateDisplay targetElement = MotionBinder.newRecordingStateDisplay(null);
				MotionBinder.loadRecordingStateDisplay(targetElement, element, type);
				return targetElement;					
			} else if (MenuDisplay.class.isAssignableFrom(rootKind) && !CloseDisplay.class.isAssignableFrom(rootKind)) {
				// CloseDisplay is excluded here so that it reaches its own branch further down.
				// toXml gets the same result by testing CloseDisplay before MenuDisplay.
				MenuDisplay targetElement = MotionBinder.newMenuDisplay(null);
				MotionBinder.loadMenuDisplay(targetElement, element, type);
				return targetElement;					
			} else if (DroneDirectionDisplay.class.isAssignableFrom(rootKind)) {
				DroneDirectionDisplay targetElement = MotionBinder.newDroneDirectionDisplay(null);
				MotionBinder.loadDroneDirectionDisplay(targetElement, element, type);
				return targetElement;					
			} else if (FlightTimeDisplay.class.isAssignableFrom(rootKind)) {
				FlightTimeDisplay targetElement = MotionBinder.newFlightTimeDisplay(null);
				MotionBinder.loadFlightTimeDisplay(targetElement, element, type);
				return targetElement;					
			} else if (RemainingFlightTimeDisplay.class.isAssignableFrom(rootKind)) {
				RemainingFlightTimeDisplay targetElement = MotionBinder.newRemainingFlightTimeDisplay(null);
				MotionBinder.loadRemainingFlightTimeDisplay(targetElement, element, type);
				return targetElement;					
			} else if (HorizontalSpeedDisplay.class.isAssignableFrom(rootKind)) {
				HorizontalSpeedDisplay targetElement = MotionBinder.newHorizontalSpeedDisplay(null);
				MotionBinder.loadHorizontalSpeedDisplay(targetElement, element, type);
				return targetElement;					
			} else if (VerticalSpeedDisplay.class.isAssignableFrom(rootKind)) {
				VerticalSpeedDisplay targetElement = MotionBinder.newVerticalSpeedDisplay(null);
				MotionBinder.loadVerticalSpeedDisplay(targetElement, element, type);
				return targetElement;					
			} else if (TutorialDisplay.class.isAssignableFrom(rootKind)) {
				TutorialDisplay targetElement = MotionBinder.newTutorialDisplay(null);
				MotionBinder.loadTutorialDisplay(targetElement, element, type);
				return targetElement;					
			} else if (NumberOfPhotosDisplay.class.isAssignableFrom(rootKind)) {
				NumberOfPhotosDisplay targetElement = MotionBinder.newNumberOfPhotosDisplay(null);
				MotionBinder.loadNumberOfPhotosDisplay(targetElement, element, type);
				return targetElement;					
			} else if (CloseDisplay.class.isAssignableFrom(rootKind)) {
				// Reachable only because both the generic telemetry test and the MenuDisplay test
				// exclude CloseDisplay.
				CloseDisplay targetElement = MotionBinder.newCloseDisplay(null);
				MotionBinder.loadCloseDisplay(targetElement, element, type);
				return targetElement;					
			} else if (SignalStrengthDisplay.class.isAssignableFrom(rootKind)) {
				SignalStrengthDisplay targetElement = MotionBinder.newSignalStrengthDisplay(null);
				MotionBinder.loadSignalStrengthDisplay(targetElement, element, type);
				return targetElement;					
			} else if (CpuLoadDisplay.class.isAssignableFrom(rootKind)) {
				CpuLoadDisplay targetElement = MotionBinder.newCpuLoadDisplay(null);
				MotionBinder.loadCpuLoadDisplay(targetElement, element, type);
				return targetElement;					
			} else if (PhoneDirectionDisplay.class.isAssignableFrom(rootKind)) {
				PhoneDirectionDisplay targetElement = MotionBinder.newPhoneDirectionDisplay(null);
				MotionBinder.loadPhoneDirectionDisplay(targetElement, element, type);
				return targetElement;					
			} else if (RemoteControllerBatteryDisplay.class.isAssignableFrom(rootKind)) {
				RemoteControllerBatteryDisplay targetElement = MotionBinder.newRemoteControllerBatteryDisplay(null);
				MotionBinder.loadRemoteControllerBatteryDisplay(targetElement, element, type);
				return targetElement;					
			} else if (AndroidBatteryDisplay.class.isAssignableFrom(rootKind)) {
				// AndroidBatteryDisplay is also the last name in the generic telemetry branch's
				// exclusion list, which is why it gets here.
				AndroidBatteryDisplay targetElement = MotionBinder.newAndroidBatteryDisplay(null);
				MotionBinder.loadAndroidBatteryDisplay(targetElement, element, type);
				return targetElement;					
			} else if (XyzCoordinate.class.isAssignableFrom(rootKind)) {
				// The three geometry kinds go through ReferenceBinder, each with its own factory
				// and bind pair: newInstance with bindOrCreate for XyzCoordinate, newLogInstance
				// with bindOrCreateLog for Polygon, and newReferenceInstance with
				// bindOrCreateReference for Point2.
				XyzCoordinate targetElement = ReferenceBinder.newInstance(null);
				ReferenceBinder.bindOrCreate(targetElement, element, type);
				return targetElement;				
			} else if (Polygon.class.isAssignableFrom(rootKind)) {
				Polygon targetElement = ReferenceBinder.newLogInstance(null);
				ReferenceBinder.bindOrCreateLog(targetElement, element, type);
				return targetElement;				
			} else if (Point2.class.isAssignableFrom(rootKind)) {
				Point2 targetElement = ReferenceBinder.newReferenceInstance(null);
				ReferenceBinder.bindOrCreateReference(targetElement, element, type);
				return targetElement;				
			} else if (SoftStickControl.class.isAssignableFrom(rootKind)) {
				// SoftStickControl and GimbalControl2 are in the generic telemetry branch's
				// exclusion list, so they reach ElementBinder here. Both branches call a method
				// named bindOrCreate, each with a target of a different declared type.
				SoftStickControl targetElement = ElementBinder.newInstance(null);
				ElementBinder.bindOrCreate(targetElement, element, type);
				return targetElement;				
			} else if (GimbalControl2.class.isAssignableFrom(rootKind)) {
				GimbalControl2 targetElement = ElementBinder.newGimbalControl(null);
				ElementBinder.bindOrCreate(targetElement, element, type);
				return targetElement;				
			} else if (FlightData.class.isAssignableFrom(rootKind)) {
				// From here to the last branch, each kind is built by StateBinder or ViewBinder
				// with the same factory-then-load pattern as above.
				FlightData targetElement = StateBinder.newFlightData(null);
				StateBinder.loadFlightData(targetElement, element, type);
				return targetElement;					
			} else if (SmartphoneData.class.isAssignableFrom(rootKind)) {
				SmartphoneData targetElement = StateBinder.newSmartphoneData(null);
				StateBinder.loadSmartphoneData(targetElement, element, type);
				return targetElement;					
			} else if (FlightDataLog.class.isAssignableFrom(rootKind)) {
				FlightDataLog targetElement = StateBinder.newFlightDataLog(null);
				StateBinder.loadFlightDataLog(targetElement, element, type);
				return targetElement;					
			} else if (FlightDataLogEntry.class.isAssignableFrom(rootKind)) {
				FlightDataLogEntry targetElement = StateBinder.newFlightDataLogEntry(null);
				StateBinder.loadFlightDataLogEntry(targetElement, element, type);
				return targetElement;					
			} else if (FlightSchoolData.class.isAssignableFrom(rootKind)) {
				FlightSchoolData targetElement = StateBinder.newFlightSchoolData(null);
				StateBinder.loadFlightSchoolData(targetElement, element, type);
				return targetElement;					
			} else if (SparkControllerData.class.isAssignableFrom(rootKind)) {
				SparkControllerData targetElement = StateBinder.newSparkControllerData(null);
				StateBinder.loadSparkControllerData(targetElement, element, type);
				return targetElement;					
			} else if (AbstractInAppPurchases.class.isAssignableFrom(rootKind)) {
				// A rootKind that fails this last test falls through to the throw below.
				AbstractInAppPurchases targetElement = ViewBinder.newInAppPurchases(null);
				ViewBinder.loadInAppPurchases(targetElement, element, type);
				return targetElement;					
			}		
		}
		// Reached both when no branch matched and when the guard skipped every branch, so the
		// message is the same in both cases. rootKind's toString adds a prefix, for example
		// rootKind = java.lang.String gives "No loader found for class: class java.lang.String".
		throw new Exception("No loader found for class: "+rootKind);
	}	

	/**
	 * Writes target as XML by calling the save or write method of the binder for its runtime type,
	 * passing parent and path unchanged. It returns the Element that method produced. The guard
	 * and the exception at the end work as in read.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Element toXml(ModelElement target, Element parent, String path, Set done) throws Exception {
		// Stores the same class object as read, so a set already used by read makes toXml throw
		// too, and the other way round.
		if (!done.contains(this.getClass())) {
			// prevent recursion
			done.add(this.getClass());
			
			// Here instanceof order alone does the narrowing: a target that passes several tests
			// is written by the first matching branch.
			if (target instanceof DroneFlightModel) {
				DroneFlightModel droneFlightModel = (DroneFlightModel) target;
				// The binder's result is returned as is; this method does not touch parent itself.
				return FlightBinder.saveDroneFlightModel(droneFlightModel, parent, path);
			} else if (target instanceof DroneStatus) {
				DroneStatus drone = (DroneStatus) target;
				return FlightBinder.saveDroneStatus(drone, parent, path);
			} else if (target instanceof Configuration2) {
				Configuration2 settings = (Configuration2) target;
				return TreeBinder.saveConfiguration(settings, parent, path);
			} else if (target instanceof SmartphoneCameraSettings) {
				SmartphoneCameraSettings route = (SmartphoneCameraSettings) target;
				return TreeBinder.saveSmartphoneCameraSettings(route, parent, path);
			} else if (target instanceof DroneSettings) {
				DroneSettings track = (DroneSettings) target;
				return TreeBinder.saveDroneSettings(track, parent, path);
			} else if (target instanceof BluetoothControllerSettings) {
				BluetoothControllerSettings node = (BluetoothControllerSettings) target;
				return TreeBinder.saveBluetoothControllerSettings(node, parent, path);
			} else if (target instanceof Stages) {
				Stages motionPlan = (Stages) target;
				// Stages is tested before Stage, as in read, so an object that is both goes to
				// saveStages.
				return MotionBinder.saveStages(motionPlan, parent, path);
			} else if (target instanceof Stage) {
				Stage waypoint = (Stage) target;
				return MotionBinder.saveStage(waypoint, parent, path);
			} else if (target instanceof VideoPreviewDisplay) {
				VideoPreviewDisplay videoPreviewDisplay = (VideoPreviewDisplay) target;
				// VideoPreviewDisplay is tested ahead of every other display kind, matching its
				// early position in read.
				return MotionBinder.saveVideoPreviewDisplay(videoPreviewDisplay, parent, path);
			} else if (target instanceof DeviceInArea) {
				DeviceInArea deviceInArea = (DeviceInArea) target;
				return MotionBinder.saveDeviceInArea(deviceInArea, parent, path);
			} else if (target instanceof SimpleTelemetryDisplay) {
				SimpleTelemetryDisplay simpleTelemetryDisplay = (SimpleTelemetryDisplay) target;
				return MotionBinder.saveSimpleTelemetryDisplay(simpleTelemetryDisplay, parent, path);
			} else if (target instanceof AltitudeTelemetryDisplay) {
				AltitudeTelemetryDisplay altitudeTelemetryDisplay = (AltitudeTelemetryDisplay) target;
				return MotionBinder.saveAltitudeTelemetryDisplay(altitudeTelemetryDisplay, parent, path);
			} else if (target instanceof DistanceTelemetryDisplay) {
				DistanceTelemetryDisplay distanceTelemetryDisplay = (DistanceTelemetryDisplay) target;
				return MotionBinder.saveDistanceTelemetryDisplay(distanceTelemetryDisplay, parent, path);
			} else if (target instanceof ToastDisplay) {
				ToastDisplay toastDisplay = (ToastDisplay) target;
				return MotionBinder.saveToastDisplay(toastDisplay, parent, path);
			} else if (target instanceof RecordingStateDisplay) {
				RecordingStateDisplay recordingStateDisplay = (RecordingStateDisplay) target;
				return MotionBinder.saveRecordingStateDisplay(recordingStateDisplay, parent, path);
			} else if (target instanceof DroneDirectionDisplay) {
				DroneDirectionDisplay droneDirectionDisplay = (DroneDirectionDisplay) target;
				return MotionBinder.saveDroneDirectionDisplay(droneDirectionDisplay, parent, path);
			} else if (target instanceof FlightTimeDisplay) {
				FlightTimeDisplay flightTimeDisplay = (FlightTimeDisplay) target;
				return MotionBinder.saveFlightTimeDisplay(flightTimeDisplay, parent, path);
			} else if (target instanceof RemainingFlightTimeDisplay) {
				RemainingFlightTimeDisplay remainingFlightTimeDisplay = (RemainingFlightTimeDisplay) target;
				return MotionBinder.saveRemainingFlightTimeDisplay(remainingFlightTimeDisplay, parent, path);
			} else if (target instanceof HorizontalSpeedDisplay) {
				HorizontalSpeedDisplay horizontalSpeedDisplay = (HorizontalSpeedDisplay) target;
				return MotionBinder.saveHorizontalSpeedDisplay(horizontalSpeedDisplay, parent, path);
			} else if (target instanceof VerticalSpeedDisplay) {
				VerticalSpeedDisplay verticalSpeedDisplay = (VerticalSpeedDisplay) target;
				return MotionBinder.saveVerticalSpeedDisplay(verticalSpeedDisplay, parent, path);
			} else if (target instanceof TutorialDisplay) {
				TutorialDisplay tutorialDisplay = (TutorialDisplay) target;
				return MotionBinder.saveTutorialDisplay(tutorialDisplay, parent, path);
			} else if (target instanceof NumberOfPhotosDisplay) {
				NumberOfPhotosDisplay numberOfPhotosDisplay = (NumberOfPhotosDisplay) target;
				return MotionBinder.saveNumberOfPhotosDisplay(numberOfPhotosDisplay, parent, path);
			} else if (target instanceof CloseDisplay) {
				// CloseDisplay is tested before MenuDisplay, so a CloseDisplay that is also a
				// MenuDisplay is written by saveCloseDisplay. Swapping these two branches would
				// send it to saveMenuDisplay.
				CloseDisplay closeDisplay = (CloseDisplay) target;
				return MotionBinder.saveCloseDisplay(closeDisplay, parent, path);
			} else if (target instanceof MenuDisplay) {
				MenuDisplay menuDisplay = (MenuDisplay) target;
				return MotionBinder.saveMenuDisplay(menuDisplay, parent, path);
			} else if (target instanceof SignalStrengthDisplay) {
				SignalStrengthDisplay signalStrengthDisplay = (SignalStrengthDisplay) target;
				return MotionBinder.saveSignalStrengthDisplay(signalStrengthDisplay, parent, path);
			} else if (target instanceof CpuLoadDisplay) {
				CpuLoadDisplay cpuLoadDisplay = (CpuLoadDisplay) target;
				return MotionBinder.saveCpuLoadDisplay(cpuLoadDisplay, parent, path);
			} else if (target instanceof PhoneDirectionDisplay) {
				PhoneDirectionDisplay phoneDirectionDisplay = (PhoneDirectionDisplay) target;
				return MotionBinder.savePhoneDirectionDisplay(phoneDirectionDisplay, parent, path);
			} else if (target instanceof RemoteControllerBatteryDisplay) {
				RemoteControllerBatteryDisplay remoteControllerBatteryDisplay = (RemoteControllerBatteryDisplay) target;
				return MotionBinder.saveRemoteControllerBatteryDisplay(remoteControllerBatteryDisplay, parent, path);
			} else if (target instanceof AndroidBatteryDisplay) {
				AndroidBatteryDisplay androidBatteryDisplay = (AndroidBatteryDisplay) target;
				return MotionBinder.saveAndroidBatteryDisplay(androidBatteryDisplay, parent, path);
			} else if (target instanceof XyzCoordinate) {
				// The geometry kinds are written by ReferenceBinder methods that pair with the
				// bind methods used in read: writeElement, writeLogElement and
				// writeReferenceElement.
				XyzCoordinate ref = (XyzCoordinate) target;
				return ReferenceBinder.writeElement(ref, parent, path);
			} else if (target instanceof Polygon) {
				Polygon ref = (Polygon) target;
				return ReferenceBinder.writeLogElement(ref, parent, path);
			} else if (target instanceof Point2) {
				Point2 ref = (Point2) target;
				return ReferenceBinder.writeReferenceElement(ref, parent, path);
			} else if (target instanceof SoftStickControl) {
				SoftStickControl element = (SoftStickControl) target;
				return ElementBinder.writeElement(element, parent, path);
			} else if (target instanceof GimbalControl2) {
				GimbalControl2 element = (GimbalControl2) target;
				// As in the branch above, the writeElement overload is chosen from the declared
				// type of this local, not from the runtime type of target.
				return ElementBinder.writeElement(element, parent, path);
			} else if (target instanceof FlightData) {
				// Each StateBinder and ViewBinder save method here has a load method of the same
				// kind called from read.
				FlightData panel = (FlightData) target;
				return StateBinder.saveFlightData(panel, parent, path);
			} else if (target instanceof SmartphoneData) {
				SmartphoneData panelGrid = (SmartphoneData) target;
				return StateBinder.saveSmartphoneData(panelGrid, parent, path);
			} else if (target instanceof FlightDataLog) {
				FlightDataLog panelLabel = (FlightDataLog) target;
				return StateBinder.saveFlightDataLog(panelLabel, parent, path);
			} else if (target instanceof FlightDataLogEntry) {
				FlightDataLogEntry panelButton = (FlightDataLogEntry) target;
				return StateBinder.saveFlightDataLogEntry(panelButton, parent, path);
			} else if (target instanceof FlightSchoolData) {
				FlightSchoolData flightSchoolData = (FlightSchoolData) target;
				return StateBinder.saveFlightSchoolData(flightSchoolData, parent, path);
			} else if (target instanceof SparkControllerData) {
				SparkControllerData sparkControllerData = (SparkControllerData) target;
				return StateBinder.saveSparkControllerData(sparkControllerData, parent, path);
			} else if (target instanceof AbstractInAppPurchases) {
				AbstractInAppPurchases view = (AbstractInAppPurchases) target;
				// Any target that fails this last test falls through to the throw below.
				return ViewBinder.saveInAppPurchases(view, parent, path);
			}		
		}
		// A null target passes no instanceof test and reaches this line, where target.getClass()
		// throws NullPointerException instead of this Exception. Example: an unlisted ModelElement
		// subclass named Foo produces "No saver found for class: class" followed by Foo's full
		// name.
		throw new Exception("No saver found for class: "+target.getClass());
	}

}
