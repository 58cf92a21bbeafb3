/*
 * Creates and positions the default widgets of a stage. configure first makes sure the primary and
 * secondary video previews exist. It then adds each standard telemetry display only if none with
 * that element class is present, so displays already on the stage keep their positions. Positions
 * depend on whether the stage uses goggles and whether it is a flight school stage, and flight
 * school stages also get their on-screen controls rebuilt. applyScale is independent and sets the
 * stage scale from the screen width.
 */
package com.sydaro.droneflight.layout;

import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.VideoPreviewDisplay;
import com.sydaro.droneflight.display.AltitudeTelemetryDisplay;
import com.sydaro.droneflight.display.AndroidBatteryDisplay;
import com.sydaro.droneflight.display.DistanceTelemetryDisplay;
import com.sydaro.droneflight.display.DroneDirectionDisplay;
import com.sydaro.droneflight.display.FlightTimeDisplay;
import com.sydaro.droneflight.display.HorizontalSpeedDisplay;
import com.sydaro.droneflight.display.NumberOfPhotosDisplay;
import com.sydaro.droneflight.display.RecordingStateDisplay;
import com.sydaro.droneflight.display.RemainingFlightTimeDisplay;
import com.sydaro.droneflight.display.RemoteControllerBatteryDisplay;
import com.sydaro.droneflight.display.SignalStrengthDisplay;
import com.sydaro.droneflight.display.SimpleTelemetryDisplay;
import com.sydaro.droneflight.display.ToastDisplay;
import com.sydaro.droneflight.display.TutorialDisplay;
import com.sydaro.droneflight.display.VerticalSpeedDisplay;
import com.sydaro.droneflight.display.control.GimbalControl2;
import com.sydaro.droneflight.display.control.SoftStickControl;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.flightdata.binding.legacy.ElementBinder;

import java.util.Collection;
import java.util.HashSet;

public class WidgetLayout {

	/**
	 * Returns false for every model, so LayoutSetup never removes stages for being compact.
	 */
	public boolean isCompact(DroneFlightModel droneFlightModel) {

		return false;
	}
	
	/**
	 * Scale is proportional to screen width relative to 2560. With goggles the factor is 2.5, so
	 * 2560 gives 2.5 and 1280 gives 1.25. Without goggles the factor is 4, so 2560 gives 4.0 and
	 * 1280 gives 2.0.
	 */
	public void applyScale(Stage stage, int screenWidth) {

		if (stage.isUseGoggles()) {
			stage.setScaleValue(1d * screenWidth / 2560d * 2.5);
			
		} else {
			stage.setScaleValue(screenWidth / 2560d * 4d);
		}
	}

	public void configure(Stage mainStage) {

		// Previews are set up before the displays; both steps only add what is missing.
		configureEyes(mainStage);
		configureDisplays(mainStage);
	}

	private void configureEyes(Stage mainStage) {
		
		// primary video preview at full scale
		if (mainStage.getPrimaryDisplay() == null) {

			VideoPreviewDisplay videoPreviewDisplay = mainStage.createPrimaryDisplay();
			videoPreviewDisplay.setVideoScaleValue(1);
			videoPreviewDisplay.setEnabledValue(true);
		}

		// secondary video preview, scaled down and disabled by default
		if (mainStage.getSecondaryDisplay() == null) {

			VideoPreviewDisplay videoPreviewDisplay = mainStage.createSecondaryDisplay();
			// The secondary preview is at quarter scale, shifted 0.75 across, and starts disabled
			// until the show-overlay button enables it.
			videoPreviewDisplay.setVideoOffsetXValue(0.75f);
			videoPreviewDisplay.setVideoOffsetYValue(0.0f);
			videoPreviewDisplay.setVideoScaleValue(0.25f);
			videoPreviewDisplay.setEnabledValue(false);
		}
	}
	
	private void configureDisplays(Stage mainStage) {
		
		// layout values with goggles
		int rowY1 = 74;
		// These are the goggles values. Despite their names, rowY6, rowY7 and rowY8 are used below
		// as x positions (left column, right column and drone direction), while colX1 = 50 is the
		// centre column.
		double rowY2 = 79.5, rowY3 = 13, rowY4 = 22, rowY5 = 67, rowY6 = 25, rowY7 = 75, rowY8 = 90, flightSchoolRow1 = 50, flightSchoolRow2;

		final double colX1 = 50;

		if (!mainStage.isUseGoggles()) {

			// layout values without goggles
			rowY1 = 85;
			rowY2 = 95;
			rowY3 = 5;
			rowY4 = 15;
			rowY5 = 75;
			rowY6 = 30;
			rowY7 = 70;
			rowY8 = 6.5;
			flightSchoolRow1 = 50;

			// without goggles, gimbal control via smartphone pitch defaults to off
			if (mainStage.getControlGimbalViaSmartphonePitch() == null) {
				mainStage.setControlGimbalViaSmartphonePitch(false);
			}
		}
		
		// Flight school turns off the camera and pitch-driven gimbal, moves the toast up to 25 and
		// the tutorial to 55. Without goggles the drone direction moves to x 87, y 15; with
		// goggles it stays at x 90, y 50.
		if (mainStage.isFlightSchool()) {
			
			mainStage.setShowsSmartphoneCamera(false);
			mainStage.setControlGimbalViaSmartphonePitch(false);

			if (!mainStage.isUseGoggles()) {

				rowY8 = 87;
				flightSchoolRow1 = 15;
			}
			
			rowY5 = 25;
			
			// Only flight school stages get their stick and gimbal controls rebuilt here.
			configureControls(mainStage);
			flightSchoolRow2 = 55;

		} else {

			flightSchoolRow1 = 50;
			flightSchoolRow2 = 50;
		}
		
		// Each block adds a display only when none of its element class exists, so repeated
		// configure calls neither duplicate nor move displays.
		if (!hasDisplayOfType(mainStage, TutorialDisplay.class)) {
			
			TutorialDisplay tutorialDisplay = MotionBinder.newTutorialDisplay(mainStage);
			
			tutorialDisplay.ensurePosition().setXValue(colX1);
			tutorialDisplay.getPosition().setYValue(flightSchoolRow2);
			mainStage.addTelemetryDisplay(tutorialDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, ToastDisplay.class)) {
			
			ToastDisplay toastDisplay = MotionBinder.newToastDisplay(mainStage);
			
			toastDisplay.ensurePosition().setXValue(colX1);
			toastDisplay.getPosition().setYValue(rowY5);
			toastDisplay.setOffsetValue(-10);
			mainStage.addTelemetryDisplay(toastDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, DroneDirectionDisplay.class)) {
			
			DroneDirectionDisplay droneDirectionDisplay = MotionBinder.newDroneDirectionDisplay(mainStage);
			
			droneDirectionDisplay.ensurePosition().setXValue(rowY8);
			droneDirectionDisplay.getPosition().setYValue(flightSchoolRow1);
			mainStage.addTelemetryDisplay(droneDirectionDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, SimpleTelemetryDisplay.class)) {
			
			SimpleTelemetryDisplay simpleTelemetryDisplay = MotionBinder.newSimpleTelemetryDisplay(mainStage);
			
			simpleTelemetryDisplay.ensurePosition().setXValue(colX1);
			simpleTelemetryDisplay.getPosition().setYValue(rowY2);
			mainStage.addTelemetryDisplay(simpleTelemetryDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, RemainingFlightTimeDisplay.class)) {
			
			RemainingFlightTimeDisplay remainingFlightTimeDisplay = MotionBinder.newRemainingFlightTimeDisplay(mainStage);
			
			remainingFlightTimeDisplay.ensurePosition().setXValue(colX1);
			remainingFlightTimeDisplay.getPosition().setYValue(rowY1);
			mainStage.addTelemetryDisplay(remainingFlightTimeDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, AltitudeTelemetryDisplay.class)) {
			
			AltitudeTelemetryDisplay altitudeTelemetryDisplay = MotionBinder.newAltitudeTelemetryDisplay(mainStage);
			
			altitudeTelemetryDisplay.ensurePosition().setXValue(rowY6);
			altitudeTelemetryDisplay.getPosition().setYValue(rowY1);
			mainStage.addTelemetryDisplay(altitudeTelemetryDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, VerticalSpeedDisplay.class)) {
			
			VerticalSpeedDisplay verticalSpeedDisplay = MotionBinder.newVerticalSpeedDisplay(mainStage);
			
			verticalSpeedDisplay.ensurePosition().setXValue(rowY6);
			verticalSpeedDisplay.getPosition().setYValue(rowY2);
			mainStage.addTelemetryDisplay(verticalSpeedDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, DistanceTelemetryDisplay.class)) {
			
			DistanceTelemetryDisplay distanceTelemetryDisplay = MotionBinder.newDistanceTelemetryDisplay(mainStage);
			
			distanceTelemetryDisplay.ensurePosition().setXValue(rowY7);
			distanceTelemetryDisplay.getPosition().setYValue(rowY1);
			mainStage.addTelemetryDisplay(distanceTelemetryDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, HorizontalSpeedDisplay.class)) {
			
			HorizontalSpeedDisplay horizontalSpeedDisplay = MotionBinder.newHorizontalSpeedDisplay(mainStage);
			
			horizontalSpeedDisplay.ensurePosition().setXValue(rowY7);
			horizontalSpeedDisplay.getPosition().setYValue(rowY2);
			mainStage.addTelemetryDisplay(horizontalSpeedDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, FlightTimeDisplay.class)) {

			FlightTimeDisplay flightTimeDisplay = MotionBinder.newFlightTimeDisplay(mainStage);

			flightTimeDisplay.ensurePosition().setXValue(colX1);
			flightTimeDisplay.getPosition().setYValue(rowY3);
			mainStage.addTelemetryDisplay(flightTimeDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, RemoteControllerBatteryDisplay.class)) {

			RemoteControllerBatteryDisplay remoteControllerBatteryDisplay = MotionBinder.newRemoteControllerBatteryDisplay(mainStage);

			remoteControllerBatteryDisplay.ensurePosition().setXValue(rowY6);
			remoteControllerBatteryDisplay.getPosition().setYValue(rowY3);

			mainStage.addTelemetryDisplay(remoteControllerBatteryDisplay);
		}

		if (!hasDisplayOfType(mainStage, AndroidBatteryDisplay.class)) {
			
			AndroidBatteryDisplay androidBatteryDisplay = MotionBinder.newAndroidBatteryDisplay(mainStage);
			
			// RecordingStateDisplay is added after this block. On a fresh stage this check finds
			// none, so the battery goes to the left column at rowY6; it takes the right column
			// only if a recording display already exists.
			if (!hasDisplayOfType(mainStage, RecordingStateDisplay.class)) {
				
				androidBatteryDisplay.ensurePosition().setXValue(rowY6);
				
			} else {
				
				androidBatteryDisplay.ensurePosition().setXValue(rowY7);
			}
			
			androidBatteryDisplay.getPosition().setYValue(rowY4);
			mainStage.addTelemetryDisplay(androidBatteryDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, RecordingStateDisplay.class)) {
			
			RecordingStateDisplay recordingStateDisplay = MotionBinder.newRecordingStateDisplay(mainStage);
			
			recordingStateDisplay.ensurePosition().setXValue(rowY7);
			recordingStateDisplay.getPosition().setYValue(rowY4);
			mainStage.addTelemetryDisplay(recordingStateDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, NumberOfPhotosDisplay.class)) {
			
			NumberOfPhotosDisplay numberOfPhotosDisplay = MotionBinder.newNumberOfPhotosDisplay(mainStage);
			
			numberOfPhotosDisplay.ensurePosition().setXValue(colX1);
			numberOfPhotosDisplay.getPosition().setYValue(rowY4);
			mainStage.addTelemetryDisplay(numberOfPhotosDisplay);
		}
		
		if (!hasDisplayOfType(mainStage, SignalStrengthDisplay.class)) {

			SignalStrengthDisplay signalStrengthDisplay = MotionBinder.newSignalStrengthDisplay(mainStage);

			signalStrengthDisplay.ensurePosition().setXValue(rowY7);
			signalStrengthDisplay.getPosition().setYValue(rowY3);
			mainStage.addTelemetryDisplay(signalStrengthDisplay);
		}
	}
	
	/**
	 * With no game controller, adds two soft sticks at y 55 and two gimbal controls at y 87, each
	 * pair at x 13 (left) and x 87 (right). With a game controller, existing controls are removed
	 * and none are added.
	 */
	private void configureControls(Stage mainStage) {
		
		// remove any existing controls
		removeDisplaysOfType(mainStage, SoftStickControl.class);
		// Removal runs before the checks below, so both kinds of control are added again.
		removeDisplaysOfType(mainStage, GimbalControl2.class);

		// add new ones when not using game controller
		if (!mainStage.isUseGameController()) {
			
			if (!hasDisplayOfType(mainStage, SoftStickControl.class)) {
				
				// The factory is called twice, giving one left and one right stick, told apart by
				// setLeftStickValue.
				SoftStickControl softStickControl = ElementBinder.newInstance(mainStage);

				softStickControl.setLeftStickValue(true);
				softStickControl.ensurePosition().setXValue(13);
				softStickControl.getPosition().setYValue(55);
				mainStage.addTelemetryDisplay(softStickControl);
				
				softStickControl = ElementBinder.newInstance(mainStage);
				softStickControl.setLeftStickValue(false);
				softStickControl.ensurePosition().setXValue(87);
				softStickControl.getPosition().setYValue(55);
				mainStage.addTelemetryDisplay(softStickControl);
				
			}
			if (!hasDisplayOfType(mainStage, GimbalControl2.class)) {
				
				GimbalControl2 gimbalControl = ElementBinder.newGimbalControl(mainStage);

				gimbalControl.setLeftControlValue(true);
				gimbalControl.ensurePosition().setXValue(13);
				gimbalControl.getPosition().setYValue(87);
				mainStage.addTelemetryDisplay(gimbalControl);
				
				gimbalControl = ElementBinder.newGimbalControl(mainStage);
				gimbalControl.setLeftControlValue(false);
				gimbalControl.ensurePosition().setXValue(87);
				gimbalControl.getPosition().setYValue(87);
				mainStage.addTelemetryDisplay(gimbalControl);
			}
		}
	}

	/**
	 * Returns true if the stage has a telemetry display of exactly the given display class.
	 */
	public boolean hasDisplayOfType(Stage mainStage, Class displayClass) {

		// Compares getElementClass by identity, so a subclass of displayClass does not count as a
		// match.
		for (AbstractTelemetryDisplay telemetryDisplay : mainStage.getTelemetryDisplays()) {

			if (telemetryDisplay.getElementClass() == displayClass) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Removes all telemetry displays whose class is assignable from the given class.
	 */
	public void removeDisplaysOfType(Stage mainStage, Class displayClass) {

		// Collects the displays first and removes them afterwards, so the stage list is not
		// modified during the loop.
		Collection<AbstractTelemetryDisplay> displaysToRemove = new HashSet<AbstractTelemetryDisplay>();
		
		for (AbstractTelemetryDisplay telemetryDisplay : mainStage.getTelemetryDisplays()) {
			
			// Matches when the element class equals the given class or is a superclass or
			// interface of it; for example, passing SoftStickControl also matches a display whose
			// element class is a supertype of SoftStickControl.
			if (telemetryDisplay.getElementClass().isAssignableFrom(displayClass)) {
				
				displaysToRemove.add(telemetryDisplay);
			}
		}
		
		for (AbstractTelemetryDisplay telemetryDisplay : displaysToRemove) {

			mainStage.removeTelemetryDisplay(telemetryDisplay);
		}
	}
}
