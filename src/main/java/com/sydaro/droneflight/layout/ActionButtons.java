/*
 * Builds the touch and goggles menu buttons of a stage. addButtons first removes every MenuDisplay
 * already on the stage, then lays out one of two button sets depending on whether the stage uses
 * goggles. Each button is an anonymous ActionButtonBase: isActive reports a setting, refresh flips
 * it, and the button is placed with x and y values and registered through
 * stage.addTelemetryDisplay. The context field is set by addButtons and later read by the
 * Bluetooth button and updateToast, so addButtons must run before those are used. refreshOtherMenu
 * links the editing buttons so that tapping one switches off another that is active.
 */
package com.sydaro.droneflight.layout;

import android.content.Context;

import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.CloseDisplay;
import com.sydaro.droneflight.display.MenuDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.layout.ActionButtonBase;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.settings.BluetoothControllerSettings;
import com.sydaro.droneflight.settings.Configuration2;
import com.sydaro.droneflight.views.flightscreen.StereoViewActivity;

import java.util.Collection;
import java.util.HashSet;

public class ActionButtons {
	
	/**
	 * Reassigned on every addButtons call; cast to StereoViewActivity by addBluetoothButton and
	 * used by updateToast to load the toast string.
	 */
	private Context context;

	public void addButtons(Context context, final Configuration2 configuration, final Stage stage, final FlightData flightData) {
		
		// Removing the old menu buttons first means repeated calls do not stack duplicate buttons
		// at the same positions.
		removeMenuDisplays(stage);
		// Must be set before the add methods run, because addBluetoothButton casts it while
		// building its button.
		this.context = context;

		if (stage.isUseGoggles()) {

			addGogglesButtons(configuration, stage, flightData);

		} else {

			addNonGogglesButtons(configuration, stage, flightData);
		}
	}

	/**
	 * The goggles menu is one row at y = 5. Left-menu buttons sit at x 20 to 85. Right-menu
	 * buttons sit at x 25 to 55 and the close button at 75; these get a false onLeftEye so they
	 * are kept off the left eye.
	 */
	private void addGogglesButtons(Configuration2 configuration, Stage stage, FlightData flightData) {
		
		// left menu
		double x = 20;
		double y = 5;
		addGogglesToggle(stage, configuration, flightData, x, y);
		
		// further buttons when not flying in school mode
		if (!stage.isFlightSchool()) {
			
			x = 30;
			addEyeDistanceButton(stage, flightData, x, y);
			
			x = 40;
			addResizeButton(stage, flightData, x, y);
			
			x = 50;
			addShowOverlayButton(stage, flightData, x, y);
			
			x = 60;
			addResizeOverlayButton(stage, flightData, x, y);
			
			x = 75;
			addEditLayoutButton(stage, flightData, x, y);

			x = 85;
			addSpeedUnitButton(configuration, stage, flightData, x, y);
		}

		// right menu
		x = 25;
		addHeadPitchButton(stage, flightData, x, y, false);

		x = 35;
		addHdLiveVideoButton(stage, configuration, flightData, x, y, false);

		x = 45;
		addRotateButton(stage, configuration, flightData, x, y, false);

		x = 55;
		addBluetoothButton(stage, configuration, flightData, x, y, false);

		// close display
		CloseDisplay closeDisplay = MotionBinder.newCloseDisplay(stage);

		x = 75;
		closeDisplay.ensurePosition().setXValue(x);
		closeDisplay.getPosition().setYValue(y);

		// Keeps the close button off the left eye, like the right-menu group.
		closeDisplay.setShowOnLeftEyeValue(false);
		stage.addTelemetryDisplay(closeDisplay);
	}

	/**
	 * Without goggles the menu is one column at x = 97, stepping y by 10 from 5 to 95. The close
	 * button sits at x = 3, which is 100 - 97 and so mirrors that column.
	 */
	private void addNonGogglesButtons(Configuration2 configuration, Stage stage, FlightData flightData) {

		// right menu
		if (!stage.isFlightSchool()) {
			
			double x = 97, y = 5;
			addMenuButton(stage, flightData, x, y);
			
			y = 15;
			addResizeButton(stage, flightData, x, y);
			
			y = 25;
			addShowOverlayButton(stage, flightData, x, y);
			
			y = 35;
			addResizeOverlayButton(stage, flightData, x, y);
			
			y = 45;
			addEditLayoutButton(stage, flightData, x, y);
			
			y = 55;
			addHdLiveVideoButton(stage, configuration, flightData, x, y, true);
			
			y = 65;
			addBluetoothButton(stage, configuration, flightData, x, y, true);
			
			y = 75;
			addHeadPitchButton(stage, flightData, x, y, true);
			
			y = 85;
			addGogglesToggle(stage, configuration, flightData, x, y);
			
			y = 95;
			addSpeedUnitButton(configuration, stage, flightData, x, y);
			
		} else {

			// Buttons for flight school.

			if (stage.isUseGameController()) {

				// goggles toggle when using a game controller
				double x = 100 - 3, y = 5;
				// In flight school only a game-controller user gets a button: the goggles toggle,
				// placed where the menu button would otherwise be.
				addGogglesToggle(stage, configuration, flightData, x, y);
			}
		}
		
		// close display
		CloseDisplay closeDisplay = MotionBinder.newCloseDisplay(stage);
		
		double x = 100 - 97, y = 5;

		closeDisplay.ensurePosition().setXValue(x);
		closeDisplay.getPosition().setYValue(y);
		
		// This close button is not hidden while the menu is invisible.
		closeDisplay.setHideWhenMenuInvisibleValue(false);
		stage.addTelemetryDisplay(closeDisplay);
	}
	
	/**
	 * Mph button.
	 */
	private void addSpeedUnitButton(final Configuration2 configuration, Stage stage, final FlightData flightData, double x, double y) {

		// Switches between metric and imperial speed units in the configuration.
		MenuDisplay menuDisplay = new ActionButtonBase(stage) {
			
			// isActive also serves as the icon update. It picks the km/h or mph icon from the
			// current unit setting and always returns false, so the button never shows as active
			// and refreshOtherMenu never selects it.
			@Override
			public boolean isActive() {
				
				if (!configuration.isImperialUnits()) {
					
					setIconIdValue(R.drawable.hud_kmh);
					
				} else {
					
					setIconIdValue(R.drawable.hud_mph);
				}

				return false;
			}
			
			@Override
			public void refresh() {
				
				configuration.setImperialUnits(!configuration.isImperialUnits());
			}
		};
		
		// Called once here so the icon matches the stored unit before the button is first drawn.
		menuDisplay.isActive();
		menuDisplay.setShowOnLeftEyeValue(true);
		menuDisplay.setShowOnRightEyeValue(false);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}
	
	/**
	 * Toggles gimbal control through the phone's pitch on the stage; the button is visible only
	 * while flightData reports a connection.
	 */
	private void addHeadPitchButton(final Stage stage, final FlightData flightData, double x, double y, boolean onLeftEye) {
		
		MenuDisplay menuDisplay = new ActionButtonBase(stage) {
			
			@Override
			public boolean isActive() {
				
				return stage.isControlGimbalViaSmartphonePitch();
			}
			
			@Override
			public void refresh() {
				
				stage.setControlGimbalViaSmartphonePitch(!stage.isControlGimbalViaSmartphonePitch());
			}
			
			@Override
			public boolean isVisible() {
				
				return flightData.isConnected();
			}
		};

		menuDisplay.setShowOnLeftEyeValue(onLeftEye);
		menuDisplay.setIconIdValue(R.drawable.head_pitch);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}
	
	/**
	 * Flips the HD live video setting in the configuration; the button is visible only while
	 * connected.
	 */
	private void addHdLiveVideoButton(final Stage stage, final Configuration2 configuration, final FlightData flightData, double x, double y, boolean onLeftEye) {
		
		MenuDisplay menuDisplay = new ActionButtonBase(stage) {
			
			@Override
			public boolean isActive() {
				
				return configuration.isHdLiveVideoImage();
			}
			
			@Override
			public void refresh() {
				
				configuration.setHdLiveVideoImage(!configuration.isHdLiveVideoImage());
			}
			
			@Override
			public boolean isVisible() {
				
				return flightData.isConnected();
			}
		};

		menuDisplay.setShowOnLeftEyeValue(onLeftEye);
		menuDisplay.setIconIdValue(R.drawable.hd_live_video);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}
	
	/**
	 * Flips the rotated smartphone camera setting. The button is always visible, and because
	 * shouldBeDisabled is false, refreshOtherMenu never turns it off.
	 */
	private void addRotateButton(final Stage stage, final Configuration2 configuration, final FlightData flightData, double x, double y, boolean onLeftEye) {

		MainActivity.getGameControllerIds();

		MenuDisplay menuDisplay = new ActionButtonBase(stage) {

			@Override
			public boolean isActive() {

				return configuration.isRotatedSmartphoneCamera();
			}

			@Override
			public void refresh() {

				configuration.setRotatedSmartphoneCamera(!configuration.isRotatedSmartphoneCamera());
			}

			@Override
			public boolean isVisible() {

				return true;
			}
		};

		menuDisplay.setShowOnLeftEyeValue(onLeftEye);
		menuDisplay.setIconIdValue(R.drawable.rotate);
		menuDisplay.setShouldBeDisabledValue(false);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}

	private void addBluetoothButton(final Stage stage, final Configuration2 configuration, final FlightData flightData, double x, double y, boolean onLeftEye) {

		Collection<?> gameControllerIds = MainActivity.getGameControllerIds();
		// Throws ClassCastException unless the context passed to addButtons is a
		// StereoViewActivity. The goggles layout always builds this button; the non-goggles layout
		// builds it outside flight school.
		StereoViewActivity stereoViewActivity = (StereoViewActivity) context;

		MenuDisplay menuDisplay = new ActionButtonBase(stage) {

			@Override
			public boolean isActive() {
				
				boolean active;
				
				if (false) {
					
					active = configuration.isUseGameController();
					
				} else {
					
					BluetoothControllerSettings bluetoothControllerSettings = configuration.getBluetoothControllerSettings();
					// Active only with at least one game controller id, non-null Bluetooth
					// controller settings, and either a configuration step above zero or a
					// finished configuration. For example, one controller at step 0 and not
					// configured gives false; at step 2 it gives true.
					active = gameControllerIds.size() > 0 && bluetoothControllerSettings != null && (bluetoothControllerSettings.getConfigStep() > 0 || bluetoothControllerSettings.isConfigured());
				}
				
				return active;
			}

			@Override
			public void refresh() {
				
				if (false) {
					
					configuration.setUseGameController(!configuration.isUseGameController());
					
				} else {
					
					StereoViewActivity.enableDisplay(configuration);
				}
				
			}

			@Override
			public boolean isVisible() {
				
				return true;
			}
		};

		menuDisplay.setShowOnLeftEyeValue(onLeftEye);
		menuDisplay.setIconIdValue(R.drawable.bluetooth_toggle);
		menuDisplay.setShouldBeDisabledValue(false);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}

	/**
	 * Shows and hides the stage menu. It stays visible while the menu is hidden and is never
	 * picked by refreshOtherMenu, so it remains available to reopen the menu.
	 */
	private void addMenuButton(final Stage stage, final FlightData flightData, double x, double y) {

		MenuDisplay menuButton = new ActionButtonBase(stage) {
			
			@Override
			public boolean isActive() {
				
				return stage.isMenuVisible();
			}
			
			@Override
			public void refresh() {
				
				stage.setMenuVisibleValue(!stage.isMenuVisible());
			}
		};

		menuButton.setShowOnRightEyeValue(false);
		menuButton.setHideWhenMenuInvisibleValue(false);
		menuButton.setHideWhenActiveAndProximityNearValue(false);
		menuButton.setShouldBeDisabledValue(false);
		
		menuButton.setIconIdValue(R.drawable.menu_icon);
		
		menuButton.ensurePosition().setXValue(x);
		menuButton.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuButton);
	}
	
	/**
	 * Toggles editing of the primary video preview. refreshOtherMenu runs before the toggle, so
	 * any other active editing button is switched off first.
	 */
	private void addResizeButton(final Stage stage, final FlightData flightData, double x, double y) {
		
		MenuDisplay menuDisplay = new ActionButtonBase(stage) {
			
			@Override
			public boolean isActive() {
				
				return stage.getPrimaryDisplay().getEditingEnabledValue();
			}
			
			@Override
			public void refresh() {
				
				refreshOtherMenu(stage, this);
				stage.getPrimaryDisplay().setEditingEnabledValue(!stage.getPrimaryDisplay().getEditingEnabledValue());
			}
		};

		menuDisplay.setShowOnRightEyeValue(false);
		menuDisplay.setHideWhenActiveAndProximityNearValue(false);
		menuDisplay.setShouldBeDisabledValue(true);
		menuDisplay.setIconIdValue(R.drawable.resize);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}
	
	/**
	 * Enables or disables the secondary preview. This button is not marked shouldBeDisabled, but
	 * its refresh still calls refreshOtherMenu, so hiding the overlay first turns off an active
	 * editing mode such as overlay resizing.
	 */
	private void addShowOverlayButton(final Stage stage, final FlightData flightData, double x, double y) {
		
		MenuDisplay menuDisplay = new ActionButtonBase(stage) {
			
			@Override
			public boolean isActive() {
				
				return stage.getSecondaryDisplay().getEnabledValue();
			}
			
			@Override
			public void refresh() {

				refreshOtherMenu(stage, this);
				stage.getSecondaryDisplay().setEnabledValue(!stage.getSecondaryDisplay().getEnabledValue());
			}
		};

		menuDisplay.setShowOnRightEyeValue(false);
		menuDisplay.setHideWhenActiveAndProximityNearValue(true);
		menuDisplay.setShouldBeDisabledValue(false);
		menuDisplay.setIconIdValue(R.drawable.show_overlay);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}
	
	/**
	 * Reports active only when the overlay is both enabled and in editing mode. It is hidden while
	 * the overlay is disabled, so overlay editing cannot be started from here then.
	 */
	private void addResizeOverlayButton(final Stage stage, final FlightData flightData, double x, double y) {
		
		MenuDisplay menuDisplay = new ActionButtonBase(stage) {
			
			@Override
			public boolean isActive() {
				
				return stage.getSecondaryDisplay().getEnabledValue() && stage.getSecondaryDisplay().getEditingEnabledValue();
			}
			
			@Override
			public void refresh() {
				
				refreshOtherMenu(stage, this);
				stage.getSecondaryDisplay().setEditingEnabledValue(!stage.getSecondaryDisplay().getEditingEnabledValue());
			}

			@Override
			public boolean isVisible() {
				
				return stage.getSecondaryDisplay().getEnabledValue();
			}
		};

		menuDisplay.setShowOnRightEyeValue(false);
		menuDisplay.setHideWhenActiveAndProximityNearValue(false);
		menuDisplay.setShouldBeDisabledValue(true);
		menuDisplay.setIconIdValue(R.drawable.resize_overlay);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}
	
	/**
	 * The toggle itself happens in updateToast, which also sets or clears the hint text.
	 */
	private void addEditLayoutButton(final Stage stage, final FlightData flightData, double x, double y) {
		
		MenuDisplay menuDisplay = new ActionButtonBase(stage) {
			
			@Override
			public boolean isActive() {
				
				return stage.isHudEditingEnabled();
			}
			
			@Override
			public void refresh() {
				
				refreshOtherMenu(stage, this);
				updateToast(stage);
			}
		};

		menuDisplay.setShowOnRightEyeValue(false);
		menuDisplay.setHideWhenActiveAndProximityNearValue(false);
		menuDisplay.setShouldBeDisabledValue(true);
		menuDisplay.setIconIdValue(R.drawable.edit_layout);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}
	
	/**
	 * Flips the VR goggles flag in the configuration; the button is not shown on the right eye.
	 */
	private void addGogglesToggle(Stage stage, final Configuration2 configuration, final FlightData flightData, double x, double y) {
		
		MenuDisplay menuDisplay = new ActionButtonBase(stage) {
			
			@Override
			public boolean isActive() {
				
				return configuration.isUseVrGoggles();
			}
			
			@Override
			public void refresh() {
				
				configuration.setUseVrGoggles(!configuration.isUseVrGoggles());
			}
		};

		menuDisplay.setShowOnRightEyeValue(false);
		menuDisplay.setIconIdValue(R.drawable.goggles);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}
	
	/**
	 * Adjust distance between eyes.
	 */
	private void addEyeDistanceButton(final Stage stage, FlightData flightData, double x, double y) {
		
		// Toggles eye-distance editing on the stage and takes part in the same one-at-a-time
		// editing scheme as the resize buttons.
		MenuDisplay menuDisplay = new ActionButtonBase(stage) {
			
			@Override
			public boolean isActive() {
				
				return stage.isEyeDistanceEditingEnabled();
			}
			
			@Override
			public void refresh() {
				
				refreshOtherMenu(stage, this);
				stage.setEyeDistanceEditingEnabled(!stage.isEyeDistanceEditingEnabled());
			}
		};

		menuDisplay.setShowOnRightEyeValue(false);
		menuDisplay.setHideWhenActiveAndProximityNearValue(false);
		menuDisplay.setShouldBeDisabledValue(true);
		menuDisplay.setIconIdValue(R.drawable.eye_distance);

		menuDisplay.ensurePosition().setXValue(x);
		menuDisplay.getPosition().setYValue(y);
		stage.addTelemetryDisplay(menuDisplay);
	}

	/**
	 * When a menu button is activated, make sure the other alternatively active menu button is deactivated, too.
	 * @return true if another menu button was deactivated, false otherwise.
	 */
	public boolean refreshOtherMenu(Stage stage, MenuDisplay thisMenuDisplay) {
		
		// Walks the stage displays in order and refreshes only the first other MenuDisplay that is
		// both marked shouldBeDisabled and active, which flips it off. Example: with primary
		// resizing active, tapping eye distance finds the resize button; its refresh switches
		// primary editing off, and eye distance then switches on.
		boolean actionNecessary = false;
		
		for (AbstractTelemetryDisplay telemetryDisplay : stage.getTelemetryDisplays()) {
			
			// Compared by identity. Without this skip, tapping an active button would switch it
			// off here, and its own toggle would then switch it back on.
			if (telemetryDisplay == thisMenuDisplay) {
				continue;
			}
			
			if (telemetryDisplay instanceof MenuDisplay) {
				
				MenuDisplay menuDisplay = (MenuDisplay) telemetryDisplay;
				
				if (menuDisplay.isShouldBeDisabled() && menuDisplay.isActive()) {
			
					// The refreshed button's own refresh calls refreshOtherMenu again. The tapping
					// button has not toggled yet and is inactive, so that nested call does not
					// pick it.
					menuDisplay.refresh();
					actionNecessary = true;
					// Stops at the first match, so at most one other button is switched off per
					// tap.
					break;
				}
			}
		}
		
		return actionNecessary;
	}
	
	/**
	 * Collects the displays first and removes them afterwards, so the stage's display list is not
	 * changed while it is iterated.
	 */
	private void removeMenuDisplays(Stage stage) {
		
		Collection<AbstractTelemetryDisplay> displaysToRemove = new HashSet<AbstractTelemetryDisplay>();
		
		for (AbstractTelemetryDisplay telemetryDisplay : stage.getTelemetryDisplays()) {
			
			if (telemetryDisplay instanceof MenuDisplay) {
				
				displaysToRemove.add(telemetryDisplay);
			}
		}
		
		for (AbstractTelemetryDisplay telemetryDisplay : displaysToRemove) {

			stage.removeTelemetryDisplay(telemetryDisplay);
		}
	}

	/**
	 * Update the toast message when the edit menu button is tapped.
	 */
	private void updateToast(Stage stage) {
		
		// Entering edit mode sets the short toast text, enables HUD editing and raises the editing
		// count by one (for example 2 becomes 3). Leaving edit mode disables HUD editing and
		// clears the toast to an empty string.
		if (!stage.isHudEditingEnabled()) {
			
			stage.setToastMessageValue(context.getString(R.string.toast_short));
			stage.setHudEditingEnabled(true);
			stage.setNumberOfEditingsValue(stage.getNumberOfEditingsValue() + 1);

		} else {
			
			stage.setHudEditingEnabled(false);
			stage.setToastMessageValue("");
		}
	}
}
