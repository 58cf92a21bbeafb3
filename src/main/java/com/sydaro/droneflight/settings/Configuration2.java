/*
 * Root settings element that owns three nested settings elements, the current Stage and eleven
 * flag or integer options, all attached as children of this model element. The options follow the
 * wrapper pattern: a plain setter edits the installed wrapper in place, and a wrapper setter swaps
 * a child into the old child's slot. Getters fall back to a default while no wrapper exists; three
 * flags default to true and the rest to false or 0. Nested settings are created lazily by the
 * getOrCreate methods, which build them with TreeBinder and attach them through their setters. The
 * last three queries derive their answers from the current stage alone.
 */
package com.sydaro.droneflight.settings;

import com.sydaro.droneflight.binding.tree.TreeBinder;
import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.display.Stage;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

public abstract class Configuration2 extends DroneElement {

	/**
	 * Qualified name returned by defaultQName; its local name is "Configuration" even though the
	 * class is Configuration2.
	 */
	public static final QName configurationQName = new QName("Configuration", namespace);

	private SmartphoneCameraSettings smartphoneCameraSettings;

	private DroneSettings droneSettings;

	private BooleanWrapper imperialUnits;

	/**
	 * The stage is a child element held directly, not through a wrapper, and the three
	 * stage-derived queries at the end read it.
	 */
	private Stage currentStage;

	private BooleanWrapper developerMode;

	private BooleanWrapper useVrGoggles;

	private BooleanWrapper simulatorMode;

	private IntegerWrapper showDummyBackground;

	private BooleanWrapper showCpuUsage;

	private BooleanWrapper phantom3StandardHintShown;

	private BooleanWrapper useGameController;

	private BooleanWrapper hdLiveVideoImage;

	private BluetoothControllerSettings bluetoothControllerSettings;

	private BooleanWrapper rotatedSmartphoneCamera;

	private BooleanWrapper show3dHud;

	/**
	 * Plain fields, not saved. mavicProOverride stays null until the start screen first sees a
	 * Mavic Pro. Nothing sets modeCheckEnabled or flightMode; the HUD's mode check has no effect.
	 */
	private Boolean mavicProOverride;

	private boolean modeCheckEnabled;

	private int flightMode;

	public Configuration2(GenericModel model) {
		super(model);
	}

	@Override
	public Class getElementClass() {
		return Configuration2.class;
	}

	@Override
	public String resolveName(ModelElement element) {
		String name;
		// Matching is by identity with the installed child; the camera child resolves to the
		// spelling "smartphonaCameraSettings", the same string its setter passes to the tree, so
		// the two strings must change together. getUseVrGoggles is used below because it returns
		// the wrapper, not a boolean.
		if (getSmartphoneCameraSettings() == element)
			name = "smartphonaCameraSettings";
		else if (getDroneSettings() == element)
			name = "droneSettings";
		else if (getImperialUnitsWrapper() == element)
			name = "imperialUnits";
		else if (getDeveloperModeWrapper() == element)
			name = "developerMode";
		else if (getUseVrGoggles() == element)
			name = "useVrGoggles";
		else if (getSimulatorModeWrapper() == element)
			name = "simulatorMode";
		else if (getShowDummyBackgroundWrapper() == element)
			name = "showDummyBackground";
		else if (getShowCpuUsageWrapper() == element)
			name = "showCpuUsage";
		else if (getPhantom3StandardHintShownWrapper() == element)
			name = "phantom3StandardHintShown";
		else if (getUseGameControllerWrapper() == element)
			name = "useGameController";
		else if (getHdLiveVideoImageWrapper() == element)
			name = "hdLiveVideoImage";
		else if (getBluetoothControllerSettings() == element)
			name = "bluetoothControllerSettings";
		else if (getRotatedSmartphoneCameraWrapper() == element)
			name = "rotatedSmartphoneCamera";
		else if (getShow3dHudWrapper() == element)
			name = "show3dHud";
		else
			name = super.resolveName(element);
		// Anything unmatched, including the current stage, which has no case above, is named by
		// super.resolveName.
		return name;
	}

	@Override
	public QName defaultQName() {
		return configurationQName;
	}

	@Override
	public String toString() {
		SmartphoneCameraSettings child = getSmartphoneCameraSettings();
		// Delegates to the camera child's text, or "New" when no camera child is attached.
		return child != null ? child.toString() : "New";
	}

	public SmartphoneCameraSettings getOrCreateSmartphoneCameraSettings() {
		// Returns the child already held, or builds a fresh child with TreeBinder and installs it.
		// The returned element is the one now attached.
		if (smartphoneCameraSettings != null)
			return smartphoneCameraSettings;
		SmartphoneCameraSettings child = TreeBinder.newSmartphoneCameraSettings(this);
		setSmartphoneCameraSettings(child);
		return child;
	}

	/**
	 * Same lazy pattern as the camera settings: the first call has TreeBinder build a concrete
	 * DroneSettings, since the class is abstract, and attaches it; later calls return that same
	 * child.
	 */
	public DroneSettings getOrCreateDroneSettings() {
		if (droneSettings != null)
			return droneSettings;
		DroneSettings child = TreeBinder.newDroneSettings(this);
		setDroneSettings(child);
		return child;
	}

	/**
	 * A child installed earlier through setBluetoothControllerSettings is returned as is rather
	 * than rebuilt.
	 */
	public BluetoothControllerSettings getOrCreateBluetoothControllerSettings() {
		if (bluetoothControllerSettings != null)
			return bluetoothControllerSettings;
		BluetoothControllerSettings child = TreeBinder.newBluetoothControllerSettings(this);
		setBluetoothControllerSettings(child);
		return child;
	}

	@Override
	public void onChanged(ElementLocator locatorTo, ElementLocator locatorFrom) {
		super.onChanged(locatorTo, locatorFrom);
	}

	public SmartphoneCameraSettings getSmartphoneCameraSettings() {
		return smartphoneCameraSettings;
	}

	public void setSmartphoneCameraSettings(SmartphoneCameraSettings value) {
		// Reference comparison, so passing the installed child again does nothing.
		if (smartphoneCameraSettings != value) {
			int index;
			if (smartphoneCameraSettings != null) {
				// The old child's index is read before removal so the new child returns to the
				// same slot; unlike the wrapper setters, the field already holds the new value
				// when removeChildAt runs, and no property name is stamped on the child.
				index = getChildren().indexOf(smartphoneCameraSettings);
				smartphoneCameraSettings = value;
				removeChildAt(index, "smartphonaCameraSettings");
			} else {
				smartphoneCameraSettings = value;
				index = -1;
			}
			// index is -1 when there was no previous child, or when indexOf did not find it; the
			// child is then appended after the existing children.
			if (index > -1)
				insertChild(index, smartphoneCameraSettings, "smartphonaCameraSettings");
			else
				addChild(smartphoneCameraSettings, "smartphonaCameraSettings");
		}
	}

	public DroneSettings getDroneSettings() {
		return droneSettings;
	}

	public void setDroneSettings(DroneSettings value) {
		if (droneSettings != value) {
			int index;
			if (droneSettings != null) {
				// Same slot-keeping swap as setSmartphoneCameraSettings, with the field assigned
				// before the old child is removed.
				index = getChildren().indexOf(droneSettings);
				droneSettings = value;
				removeChildAt(index, "droneSettings");
			} else {
				droneSettings = value;
				index = -1;
			}
			if (index > -1)
				insertChild(index, droneSettings, "droneSettings");
			else
				addChild(droneSettings, "droneSettings");
		}
	}

	public boolean isImperialUnits() {
		// Reads false while no wrapper is installed.
		return imperialUnits != null ? imperialUnits.getValue() : false;
	}

	public void setImperialUnits(boolean value) {
		// Edits the installed wrapper in place and flags it changed; only the first call creates a
		// wrapper, through the overload below.
		if (imperialUnits != null) {
			imperialUnits.setValue(value);
			imperialUnits.setChanged(true);
		} else
			setImperialUnits(new BooleanWrapper(this, value));
	}

	public void setImperialUnits(BooleanWrapper wrapper) {
		if (imperialUnits != wrapper) {
			int index;
			if (imperialUnits != null) {
				// For example, with the wrapper at child index 2, replacing it removes index 2 and
				// inserts the new wrapper at 2, so sibling order stays stable.
				index = getChildren().indexOf(imperialUnits);
				removeChildAt(index, "imperialUnits");
			} else
				index = -1;
			// A null wrapper only detaches the old one, and isImperialUnits then falls back to
			// false.
			imperialUnits = wrapper;
			if (imperialUnits != null) {
				imperialUnits.setPropertyName("imperialUnits");
				if (index > -1)
					insertChild(index, imperialUnits, "imperialUnits");
				else
					addChild(imperialUnits, "imperialUnits");
			}
		}
	}

	public BooleanWrapper getImperialUnitsWrapper() {
		return imperialUnits;
	}

	public Stage getCurrentStage() {
		return currentStage;
	}

	public void setCurrentStage(Stage value) {
		if (currentStage != value) {
			int index;
			if (currentStage != null) {
				// The new stage takes its predecessor's slot; as with the nested settings, the
				// field changes before the old stage is removed, and passing null appends or
				// inserts that null.
				index = getChildren().indexOf(currentStage);
				currentStage = value;
				removeChildAt(index, "currentStage");
			} else {
				currentStage = value;
				index = -1;
			}
			if (index > -1)
				insertChild(index, currentStage, "currentStage");
			else
				addChild(currentStage, "currentStage");
		}
	}

	public boolean isDeveloperMode() {
		return developerMode != null ? developerMode.getValue() : false;
	}

	public void setDeveloperMode(boolean value) {
		if (developerMode != null) {
			developerMode.setValue(value);
			developerMode.setChanged(true);
		} else
			setDeveloperMode(new BooleanWrapper(this, value));
	}

	public void setDeveloperMode(BooleanWrapper wrapper) {
		if (developerMode != wrapper) {
			int index;
			if (developerMode != null) {
				index = getChildren().indexOf(developerMode);
				removeChildAt(index, "developerMode");
			} else
				index = -1;
			developerMode = wrapper;
			if (developerMode != null) {
				developerMode.setPropertyName("developerMode");
				if (index > -1)
					insertChild(index, developerMode, "developerMode");
				else
					addChild(developerMode, "developerMode");
			}
		}
	}

	public BooleanWrapper getDeveloperModeWrapper() {
		return developerMode;
	}

	public boolean isUseVrGoggles() {
		// Defaults to true, not false, while no wrapper is installed; hdLiveVideoImage and
		// show3dHud do the same.
		return useVrGoggles != null ? useVrGoggles.getValue() : true;
	}

	public void setUseVrGoggles(boolean value) {
		if (useVrGoggles != null) {
			useVrGoggles.setValue(value);
			useVrGoggles.setChanged(true);
		} else
			setUseVrGoggles(new BooleanWrapper(this, value));
	}

	public void setUseVrGoggles(BooleanWrapper wrapper) {
		if (useVrGoggles != wrapper) {
			int index;
			if (useVrGoggles != null) {
				index = getChildren().indexOf(useVrGoggles);
				removeChildAt(index, "useVrGoggles");
			} else
				index = -1;
			useVrGoggles = wrapper;
			if (useVrGoggles != null) {
				useVrGoggles.setPropertyName("useVrGoggles");
				if (index > -1)
					insertChild(index, useVrGoggles, "useVrGoggles");
				else
					addChild(useVrGoggles, "useVrGoggles");
			}
		}
	}

	/**
	 * Returns the wrapper despite the boolean-style name; resolveName relies on this to match the
	 * child.
	 */
	public BooleanWrapper getUseVrGoggles() {
		return useVrGoggles;
	}

	public boolean isSimulatorMode() {
		return simulatorMode != null ? simulatorMode.getValue() : false;
	}

	public void setSimulatorMode(boolean value) {
		if (simulatorMode != null) {
			simulatorMode.setValue(value);
			simulatorMode.setChanged(true);
		} else
			setSimulatorMode(new BooleanWrapper(this, value));
	}

	public void setSimulatorMode(BooleanWrapper wrapper) {
		if (simulatorMode != wrapper) {
			int index;
			if (simulatorMode != null) {
				index = getChildren().indexOf(simulatorMode);
				removeChildAt(index, "simulatorMode");
			} else
				index = -1;
			simulatorMode = wrapper;
			if (simulatorMode != null) {
				simulatorMode.setPropertyName("simulatorMode");
				if (index > -1)
					insertChild(index, simulatorMode, "simulatorMode");
				else
					addChild(simulatorMode, "simulatorMode");
			}
		}
	}

	public BooleanWrapper getSimulatorModeWrapper() {
		return simulatorMode;
	}

	public int getShowDummyBackground() {
		// An integer option, not a flag, reading 0 while unset.
		return showDummyBackground != null ? showDummyBackground.getValue() : 0;
	}

	public void setShowDummyBackground(int value) {
		if (showDummyBackground != null) {
			showDummyBackground.setValue(value);
			showDummyBackground.setChanged(true);
		} else
			setShowDummyBackground(new IntegerWrapper(this, value));
	}

	/**
	 * Same slot-keeping replacement as the boolean wrappers, using an IntegerWrapper.
	 */
	public void setShowDummyBackground(IntegerWrapper wrapper) {
		if (showDummyBackground != wrapper) {
			int index;
			if (showDummyBackground != null) {
				index = getChildren().indexOf(showDummyBackground);
				removeChildAt(index, "showDummyBackground");
			} else
				index = -1;
			showDummyBackground = wrapper;
			if (showDummyBackground != null) {
				showDummyBackground.setPropertyName("showDummyBackground");
				if (index > -1)
					insertChild(index, showDummyBackground, "showDummyBackground");
				else
					addChild(showDummyBackground, "showDummyBackground");
			}
		}
	}

	public IntegerWrapper getShowDummyBackgroundWrapper() {
		return showDummyBackground;
	}

	public boolean isShowCpuUsage() {
		return showCpuUsage != null ? showCpuUsage.getValue() : false;
	}

	public void setShowCpuUsage(boolean value) {
		if (showCpuUsage != null) {
			showCpuUsage.setValue(value);
			showCpuUsage.setChanged(true);
		} else
			setShowCpuUsage(new BooleanWrapper(this, value));
	}

	public void setShowCpuUsage(BooleanWrapper wrapper) {
		if (showCpuUsage != wrapper) {
			int index;
			if (showCpuUsage != null) {
				index = getChildren().indexOf(showCpuUsage);
				removeChildAt(index, "showCpuUsage");
			} else
				index = -1;
			showCpuUsage = wrapper;
			if (showCpuUsage != null) {
				showCpuUsage.setPropertyName("showCpuUsage");
				if (index > -1)
					insertChild(index, showCpuUsage, "showCpuUsage");
				else
					addChild(showCpuUsage, "showCpuUsage");
			}
		}
	}

	public BooleanWrapper getShowCpuUsageWrapper() {
		return showCpuUsage;
	}

	public boolean isPhantom3StandardHintShown() {
		return phantom3StandardHintShown != null ? phantom3StandardHintShown.getValue() : false;
	}

	public void setPhantom3StandardHintShown(boolean value) {
		if (phantom3StandardHintShown != null) {
			phantom3StandardHintShown.setValue(value);
			phantom3StandardHintShown.setChanged(true);
		} else
			setPhantom3StandardHintShown(new BooleanWrapper(this, value));
	}

	public void setPhantom3StandardHintShown(BooleanWrapper wrapper) {
		if (phantom3StandardHintShown != wrapper) {
			int index;
			if (phantom3StandardHintShown != null) {
				index = getChildren().indexOf(phantom3StandardHintShown);
				removeChildAt(index, "phantom3StandardHintShown");
			} else
				index = -1;
			phantom3StandardHintShown = wrapper;
			if (phantom3StandardHintShown != null) {
				phantom3StandardHintShown.setPropertyName("phantom3StandardHintShown");
				if (index > -1)
					insertChild(index, phantom3StandardHintShown, "phantom3StandardHintShown");
				else
					addChild(phantom3StandardHintShown, "phantom3StandardHintShown");
			}
		}
	}

	public BooleanWrapper getPhantom3StandardHintShownWrapper() {
		return phantom3StandardHintShown;
	}

	public boolean isUseGameController() {
		return useGameController != null ? useGameController.getValue() : false;
	}

	public void setUseGameController(boolean value) {
		if (useGameController != null) {
			useGameController.setValue(value);
			useGameController.setChanged(true);
		} else
			setUseGameController(new BooleanWrapper(this, value));
	}

	public void setUseGameController(BooleanWrapper wrapper) {
		if (useGameController != wrapper) {
			int index;
			if (useGameController != null) {
				index = getChildren().indexOf(useGameController);
				removeChildAt(index, "useGameController");
			} else
				index = -1;
			useGameController = wrapper;
			if (useGameController != null) {
				useGameController.setPropertyName("useGameController");
				if (index > -1)
					insertChild(index, useGameController, "useGameController");
				else
					addChild(useGameController, "useGameController");
			}
		}
	}

	public BooleanWrapper getUseGameControllerWrapper() {
		return useGameController;
	}

	public boolean isHdLiveVideoImage() {
		// Defaults to true while no wrapper is installed.
		return hdLiveVideoImage != null ? hdLiveVideoImage.getValue() : true;
	}

	public void setHdLiveVideoImage(boolean value) {
		if (hdLiveVideoImage != null) {
			hdLiveVideoImage.setValue(value);
			hdLiveVideoImage.setChanged(true);
		} else
			setHdLiveVideoImage(new BooleanWrapper(this, value));
	}

	public void setHdLiveVideoImage(BooleanWrapper wrapper) {
		if (hdLiveVideoImage != wrapper) {
			int index;
			if (hdLiveVideoImage != null) {
				index = getChildren().indexOf(hdLiveVideoImage);
				removeChildAt(index, "hdLiveVideoImage");
			} else
				index = -1;
			hdLiveVideoImage = wrapper;
			if (hdLiveVideoImage != null) {
				hdLiveVideoImage.setPropertyName("hdLiveVideoImage");
				if (index > -1)
					insertChild(index, hdLiveVideoImage, "hdLiveVideoImage");
				else
					addChild(hdLiveVideoImage, "hdLiveVideoImage");
			}
		}
	}

	public BooleanWrapper getHdLiveVideoImageWrapper() {
		return hdLiveVideoImage;
	}

	public BluetoothControllerSettings getBluetoothControllerSettings() {
		return bluetoothControllerSettings;
	}

	/**
	 * Same swap as the other nested settings; getOrCreateBluetoothControllerSettings goes through
	 * here on first use.
	 */
	public void setBluetoothControllerSettings(BluetoothControllerSettings value) {
		if (bluetoothControllerSettings != value) {
			int index;
			if (bluetoothControllerSettings != null) {
				index = getChildren().indexOf(bluetoothControllerSettings);
				bluetoothControllerSettings = value;
				removeChildAt(index, "bluetoothControllerSettings");
			} else {
				bluetoothControllerSettings = value;
				index = -1;
			}
			if (index > -1)
				insertChild(index, bluetoothControllerSettings, "bluetoothControllerSettings");
			else
				addChild(bluetoothControllerSettings, "bluetoothControllerSettings");
		}
	}

	public boolean isRotatedSmartphoneCamera() {
		return rotatedSmartphoneCamera != null ? rotatedSmartphoneCamera.getValue() : false;
	}

	public void setRotatedSmartphoneCamera(boolean value) {
		if (rotatedSmartphoneCamera != null) {
			rotatedSmartphoneCamera.setValue(value);
			rotatedSmartphoneCamera.setChanged(true);
		} else
			setRotatedSmartphoneCamera(new BooleanWrapper(this, value));
	}

	public void setRotatedSmartphoneCamera(BooleanWrapper wrapper) {
		if (rotatedSmartphoneCamera != wrapper) {
			int index;
			if (rotatedSmartphoneCamera != null) {
				index = getChildren().indexOf(rotatedSmartphoneCamera);
				removeChildAt(index, "rotatedSmartphoneCamera");
			} else
				index = -1;
			rotatedSmartphoneCamera = wrapper;
			if (rotatedSmartphoneCamera != null) {
				rotatedSmartphoneCamera.setPropertyName("rotatedSmartphoneCamera");
				if (index > -1)
					insertChild(index, rotatedSmartphoneCamera, "rotatedSmartphoneCamera");
				else
					addChild(rotatedSmartphoneCamera, "rotatedSmartphoneCamera");
			}
		}
	}

	public BooleanWrapper getRotatedSmartphoneCameraWrapper() {
		return rotatedSmartphoneCamera;
	}

	public boolean isShow3dHud() {
		// Defaults to true while no wrapper is installed.
		return show3dHud != null ? show3dHud.getValue() : true;
	}

	public void setShow3dHud(boolean value) {
		if (show3dHud != null) {
			show3dHud.setValue(value);
			show3dHud.setChanged(true);
		} else
			setShow3dHud(new BooleanWrapper(this, value));
	}

	public void setShow3dHud(BooleanWrapper wrapper) {
		if (show3dHud != wrapper) {
			int index;
			if (show3dHud != null) {
				index = getChildren().indexOf(show3dHud);
				removeChildAt(index, "show3dHud");
			} else
				index = -1;
			show3dHud = wrapper;
			if (show3dHud != null) {
				show3dHud.setPropertyName("show3dHud");
				if (index > -1)
					insertChild(index, show3dHud, "show3dHud");
				else
					addChild(show3dHud, "show3dHud");
			}
		}
	}

	public BooleanWrapper getShow3dHudWrapper() {
		return show3dHud;
	}

	/**
	 * Boxed so it can report null before any value is set; the setter takes a primitive, so once
	 * set the field cannot go back to null through it.
	 */
	public Boolean getMavicProOverride() {
		return mavicProOverride;
	}

	public void setMavicProOverride(boolean value) {
		// The primitive argument is autoboxed into the Boolean field.
		mavicProOverride = value;
	}

	public boolean isModeCheckEnabled() {
		return modeCheckEnabled;
	}

	public int getFlightMode() {
		return flightMode;
	}

	/**
	 * Flight school is on while the stage in use is a flight school stage.
	 */
	public boolean isFlightSchoolEnabled() {
		// With no stage set this gives false instead of failing on a null stage.
		return currentStage != null && currentStage.isFlightSchool();
	}

	/**
	 * Follows the stage in use, see Stage.isProximityHidingEnabled.
	 */
	public boolean isProximitySensorEnabled() {
		// Also false while no stage is set.
		return currentStage != null && currentStage.isProximityHidingEnabled();
	}

	/**
	 * Tapping a stick image can only work where the screen is touched, so not in the goggles
	 * layout.
	 */
	public boolean isStickToggleEnabled() {
		// With no stage this is false as well, so toggling stays off until a stage is set, just as
		// it is in the goggles layout.
		return currentStage != null && !currentStage.isUseGoggles();
	}

}
