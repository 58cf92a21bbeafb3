/*
 * Prepares a DroneFlightModel for display. setupLayout fills in missing purchases, configuration
 * and configuration parts, creates the flight data log, then removes and numbers stages and hands
 * the current stage to WidgetLayout.configure. adjustSmallScreen is separate and only sets a
 * default for HD live video.
 */
package com.sydaro.droneflight.layout;

import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.display.Stage;

import java.util.ArrayList;

public class LayoutSetup {

	/**
	 * Creates missing parts of the model and lays out the widgets of the main stage.
	 */
	public void setupLayout(DroneFlightModel droneFlightModel) {
		
		// The configuration must exist before the checks below, since they all read from it.
		if (droneFlightModel.getInAppPurchases() == null) {
			droneFlightModel.createInAppPurchases();
		}
		
		if (droneFlightModel.getConfiguration() == null) {
			droneFlightModel.createConfiguration();
		}
		
		// Sets a default only when nothing is stored: true when the camera sensor orientation is
		// 270, so 90 gives false. An existing choice is left unchanged.
		if (droneFlightModel.getConfiguration().getRotatedSmartphoneCameraWrapper() == null) {
			droneFlightModel.getConfiguration().setRotatedSmartphoneCamera(270 == MainActivity.getCameraSensorOrientation());
		}
		
		if (droneFlightModel.getConfiguration().getSmartphoneCameraSettings() == null) {
			droneFlightModel.getConfiguration().getOrCreateSmartphoneCameraSettings();
		}

		if (droneFlightModel.getConfiguration().getDroneSettings() == null) {
			droneFlightModel.getConfiguration().getOrCreateDroneSettings();
		}
		
		droneFlightModel.createFlightDataLog();
		layoutWidgets(droneFlightModel);
	}
	
	public void adjustSmallScreen(SmartphoneData smartphoneData, DroneFlightModel droneFlightModel) {

		int displaySizeX = smartphoneData.getDisplaySizeX();

		// Applies only when no HD choice is stored: a display 1920 wide turns HD off, while 2560
		// leaves it unset.
		if (droneFlightModel.getConfiguration().getHdLiveVideoImageWrapper() == null && displaySizeX < 2000) {
			// turn off HD live video on small screens
			droneFlightModel.getConfiguration().setHdLiveVideoImage(false);
		}
	}

	/**
	 * Prepares the stages and lays out the previews and telemetry displays of the main stage.
	 */
	private void layoutWidgets(DroneFlightModel droneFlightModel) {
		
		WidgetLayout widgetLayout = new WidgetLayout();
		boolean compact = widgetLayout.isCompact(droneFlightModel);

		// Iterates a copy so stages can be removed from the model inside the loop. Since isCompact
		// returns false, only flight school stages are removed.
		for (Stage stage : new ArrayList<Stage>(droneFlightModel.getStages())) {
			
			if (compact || stage.isFlightSchool()) {
				droneFlightModel.removeStage(stage);
			}
		}
		
		// if no stage is left, create another one
		if (droneFlightModel.getStages().size() == 0) {

			Stage stage = droneFlightModel.createStage();
			// The count and "1" are joined as text, so a count of 1 gives "11".
			stage.setIdentifierValue(droneFlightModel.getStages().size() + "1");

		} else {

			int i = 0;

			// Stages without an identifier get their 1-based position, so a second stage becomes
			// "2".
			for (Stage stage : droneFlightModel.getStages()) {
				++i;

				if (stage.getIdentifierValue() == null) {
					stage.setIdentifierValue("" + i);
				}
			}
		}

		Stage mainStage = droneFlightModel.getStage();

		if (mainStage == null) {
			// Falls back to the first stage when no current stage is set.
			droneFlightModel.getConfiguration().setCurrentStage(droneFlightModel.getStages().get(0));
		}

		widgetLayout.configure(droneFlightModel.getStage());
	}
}
