/*
 * Holds a phone's readings as child wrapper elements of a model element: proximity, pitch, yaw,
 * roll, CPU load, display size, a yaw center, battery level and charge state. Each wrapper is
 * created, named and attached as a child by the first plain set of its value; later sets write
 * into that same wrapper and mark it changed. The wrapper setters keep each field and the child
 * list in step, putting a replacement at the old wrapper's index so child order holds. resolveName
 * maps each wrapper back to its property name, and each plain getter returns a fixed default while
 * its wrapper is absent.
 */
package com.sydaro.droneflight.data.flight;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Abstract, so a concrete subclass is needed to create instances; all state lives in the wrapper
 * fields declared here.
 */
public abstract class SmartphoneData extends DroneElement {

	/**
	 * Built from the namespace field this class inherits; defaultQName returns this name.
	 */
	public static final QName SMARTPHONE_DATA_QNAME = new QName("SmartphoneData", namespace);
	
	/**
	 * Each wrapper field stays null until its value is first set, and once set it is also one of
	 * this element's children under the name resolveName gives for it.
	 */
	private BooleanWrapper proximityNear;
	private FloatWrapper xPitch;
	private FloatWrapper yYaw;
	private FloatWrapper zRoll;
	private IntegerWrapper currentCpuUsagePercent;
	private IntegerWrapper displaySizeX;
	private IntegerWrapper displaySizeY;
	/**
	 * A child of its own under y_yawCenter, apart from y_yaw, so setting either leaves the other
	 * untouched.
	 */
	private FloatWrapper yYawCenter;
	private IntegerWrapper batteryPercentage;
	private BooleanWrapper batteryCharging;
	/**
	 * Plain fields, not saved. No orientation tracker outside the phone is attached, so
	 * externalOrientation stays null. showPhoneBattery is set by the flight screen's battery
	 * receiver.
	 */
	private FloatWrapper externalOrientation;
	private boolean showPhoneBattery;
	
	/**
	 * Starts with no wrappers, so every plain getter returns its default until a setter runs.
	 */
	public SmartphoneData(GenericModel modelRoot) {
		super(modelRoot);
	}
	@Override
	public Class getElementClass() {
		return SmartphoneData.class;
	}
	@Override
	public String resolveName(ModelElement e)
	{
		// Compares by reference against the current wrappers in field order and falls back to the
		// superclass for any other element, so a wrapper that was replaced through a wrapper
		// setter no longer resolves here.
		return e == getProximityNearWrapper() ? "proximityNear" : 
			e == getXPitchWrapper() ? "x_pitch" : 
			e == getYYawWrapper() ? "y_yaw" : 
			e == getZRollWrapper() ? "z_roll" :
			e == getCurrentCpuUsagePercentWrapper() ? "currentCpuUsagePercent" :
				e == getDisplaySizeXWrapper() ? "displaySizeX" :
					e == getDisplaySizeYWrapper() ? "displaySizeY" :
						e == getYYawCenterWrapper() ? "y_yawCenter" :
						e == getBatteryPercentageWrapper() ? "batteryPercentage" :
						e == getBatteryChargingWrapper() ? "batteryCharging" :
			super.resolveName(e);
	}

	@Override
	public QName defaultQName() {
		return SMARTPHONE_DATA_QNAME;
	}
	@Override
	public String toString() {
		// Labels the element with the proximity wrapper's own text, and New while no proximity
		// value has been set, whatever the other fields hold.
		BooleanWrapper pn = getProximityNearWrapper();
		return (pn != null) ? pn.toString() : "New";
	}
	@Override
	public void onChanged(ElementLocator oldLocator, ElementLocator newLocator) {
		// Only delegates, so a locator change leaves every wrapper field as it is.
		super.onChanged(oldLocator, newLocator);
	}
	
	public boolean getProximityNear() {
		// Returns false while no wrapper exists, so an unset reading looks the same as a false
		// one.
		return proximityNear != null ? proximityNear.getValue() : false;
	}
	public void setProximityNear(boolean proximityNear) {
		// Once the wrapper exists the value is written in place and flagged changed even when it
		// equals the old value, keeping the same child object; only the first call goes through
		// setProximityNearWrapper to create and attach it.
		if (this.proximityNear != null) {
			this.proximityNear.setValue(proximityNear);
			this.proximityNear.setChanged(true);
		}
		else {
			setProximityNearWrapper(new BooleanWrapper(this, proximityNear));
		}
	}
	public void setProximityNearWrapper(BooleanWrapper proximityNear) {
		// The same object again does nothing, so re-setting the current wrapper neither removes
		// nor re-adds it; passing null removes the current child and leaves the field null, after
		// which the plain getter returns its default.
		if (this.proximityNear != proximityNear) {
			// Stays -1 when there is no old wrapper, so the new one is appended; otherwise, e.g.
			// with the old wrapper at child index 2, it is removed at 2 and the new one inserted
			// back at 2.
			int insertIndex = -1;
			if (this.proximityNear != null) {
				// The index is read before removal, because after removeChildAt the old wrapper is
				// no longer in the list.
				insertIndex = getChildren().indexOf(this.proximityNear);
				removeChildAt(insertIndex, "proximityNear"); //$NON-NLS-1$
			}
			this.proximityNear = proximityNear;
			if (this.proximityNear != null) {
				// Named before it is attached, so the child carries the same name that resolveName
				// returns for it.
				this.proximityNear.setPropertyName("proximityNear"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.proximityNear, "proximityNear"); //$NON-NLS-1$
				else
					addChild(this.proximityNear, "proximityNear"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public BooleanWrapper getProximityNearWrapper() {
		return proximityNear;
	}
	
	public float getXPitch() {
		// Returns 0 while unset, which cannot be told apart from a real reading of 0.
		return xPitch != null ? xPitch.getValue() : 0;
	}
	public void setXPitch(float xPitch) {
		if (this.xPitch != null) {
			this.xPitch.setValue(xPitch);
			this.xPitch.setChanged(true);
		}
		else {
			setXPitchWrapper(new FloatWrapper(this, xPitch));
		}
	}
	/**
	 * Same replace-at-old-index steps as setProximityNearWrapper, under the name x_pitch.
	 */
	public void setXPitchWrapper(FloatWrapper xPitch) {
		if (this.xPitch != xPitch) {
			int insertIndex = -1;
			if (this.xPitch != null) {
				insertIndex = getChildren().indexOf(this.xPitch);
				removeChildAt(insertIndex, "x_pitch"); //$NON-NLS-1$
			}
			this.xPitch = xPitch;
			if (this.xPitch != null) {
				this.xPitch.setPropertyName("x_pitch"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.xPitch, "x_pitch"); //$NON-NLS-1$
				else
					addChild(this.xPitch, "x_pitch"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public FloatWrapper getXPitchWrapper() {
		return xPitch;
	}
	
	public float getYYaw() {
		// Returns 0 while unset, like pitch.
		return yYaw != null ? yYaw.getValue() : 0;
	}
	public void setYYaw(float yYaw) {
		if (this.yYaw != null) {
			this.yYaw.setValue(yYaw);
			this.yYaw.setChanged(true);
		}
		else {
			setYYawWrapper(new FloatWrapper(this, yYaw));
		}
	}
	/**
	 * Same replace-at-old-index steps as the other wrapper setters, under y_yaw; the wrapper set
	 * here is also what getOrientation and getMagnetometerValues return.
	 */
	public void setYYawWrapper(FloatWrapper yYaw) {
		if (this.yYaw != yYaw) {
			int insertIndex = -1;
			if (this.yYaw != null) {
				insertIndex = getChildren().indexOf(this.yYaw);
				removeChildAt(insertIndex, "y_yaw"); //$NON-NLS-1$
			}
			this.yYaw = yYaw;
			if (this.yYaw != null) {
				this.yYaw.setPropertyName("y_yaw"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.yYaw, "y_yaw"); //$NON-NLS-1$
				else
					addChild(this.yYaw, "y_yaw"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public FloatWrapper getYYawWrapper() {
		return yYaw;
	}
	

	/**
	 * Attaches under z_roll with the same replace-at-old-index steps as the other wrapper setters.
	 */
	public void setZRollWrapper(FloatWrapper zRoll) {
		if (this.zRoll != zRoll) {
			int insertIndex = -1;
			if (this.zRoll != null) {
				insertIndex = getChildren().indexOf(this.zRoll);
				removeChildAt(insertIndex, "z_roll"); //$NON-NLS-1$
			}
			this.zRoll = zRoll;
			if (this.zRoll != null) {
				this.zRoll.setPropertyName("z_roll"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.zRoll, "z_roll"); //$NON-NLS-1$
				else
					addChild(this.zRoll, "z_roll"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public FloatWrapper getZRollWrapper() {
		return zRoll;
	}
	
	public int getCurrentCpuUsagePercent() {
		// Returns -1 while unset, unlike the 0 default of the size and angle getters, so no
		// reading can be told apart from a reading of 0.
		return currentCpuUsagePercent != null ? currentCpuUsagePercent.getValue() : -1;
	}
	public void setCurrentCpuUsagePercent(int currentCpuUsagePercent) {
		if (this.currentCpuUsagePercent != null) {
			this.currentCpuUsagePercent.setValue(currentCpuUsagePercent);
			this.currentCpuUsagePercent.setChanged(true);
		}
		else {
			setCurrentCpuUsagePercentWrapper(new IntegerWrapper(this, currentCpuUsagePercent));
		}
	}
	public void setCurrentCpuUsagePercentWrapper(IntegerWrapper currentCpuUsagePercent) {
		if (this.currentCpuUsagePercent != currentCpuUsagePercent) {
			int insertIndex = -1;
			if (this.currentCpuUsagePercent != null) {
				insertIndex = getChildren().indexOf(this.currentCpuUsagePercent);
				removeChildAt(insertIndex, "currentCpuUsagePercent"); //$NON-NLS-1$
			}
			this.currentCpuUsagePercent = currentCpuUsagePercent;
			if (this.currentCpuUsagePercent != null) {
				this.currentCpuUsagePercent.setPropertyName("currentCpuUsagePercent"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.currentCpuUsagePercent, "currentCpuUsagePercent"); //$NON-NLS-1$
				else
					addChild(this.currentCpuUsagePercent, "currentCpuUsagePercent"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public IntegerWrapper getCurrentCpuUsagePercentWrapper() {
		return currentCpuUsagePercent;
	}
	
	public int getDisplaySizeX() {
		// Returns 0 while unset; getDisplaySizeY does the same.
		return displaySizeX != null ? displaySizeX.getValue() : 0;
	}
	public void setDisplaySizeX(int displaySizeX) {
		if (this.displaySizeX != null) {
			this.displaySizeX.setValue(displaySizeX);
			this.displaySizeX.setChanged(true);
		}
		else {
			setDisplaySizeXWrapper(new IntegerWrapper(this, displaySizeX));
		}
	}
	public void setDisplaySizeXWrapper(IntegerWrapper displaySizeX) {
		if (this.displaySizeX != displaySizeX) {
			int insertIndex = -1;
			if (this.displaySizeX != null) {
				insertIndex = getChildren().indexOf(this.displaySizeX);
				removeChildAt(insertIndex, "displaySizeX"); //$NON-NLS-1$
			}
			this.displaySizeX = displaySizeX;
			if (this.displaySizeX != null) {
				this.displaySizeX.setPropertyName("displaySizeX"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.displaySizeX, "displaySizeX"); //$NON-NLS-1$
				else
					addChild(this.displaySizeX, "displaySizeX"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public IntegerWrapper getDisplaySizeXWrapper() {
		return displaySizeX;
	}
	
	public int getDisplaySizeY() {
		return displaySizeY != null ? displaySizeY.getValue() : 0;
	}
	public void setDisplaySizeY(int displaySizeY) {
		if (this.displaySizeY != null) {
			this.displaySizeY.setValue(displaySizeY);
			this.displaySizeY.setChanged(true);
		}
		else {
			setDisplaySizeYWrapper(new IntegerWrapper(this, displaySizeY));
		}
	}
	public void setDisplaySizeYWrapper(IntegerWrapper displaySizeY) {
		if (this.displaySizeY != displaySizeY) {
			int insertIndex = -1;
			if (this.displaySizeY != null) {
				insertIndex = getChildren().indexOf(this.displaySizeY);
				removeChildAt(insertIndex, "displaySizeY"); //$NON-NLS-1$
			}
			this.displaySizeY = displaySizeY;
			if (this.displaySizeY != null) {
				this.displaySizeY.setPropertyName("displaySizeY"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.displaySizeY, "displaySizeY"); //$NON-NLS-1$
				else
					addChild(this.displaySizeY, "displaySizeY"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public IntegerWrapper getDisplaySizeYWrapper() {
		return displaySizeY;
	}
	
	public float getYYawCenter() {
		// Returns 0 while unset, so an unset center reads as 0.
		return yYawCenter != null ? yYawCenter.getValue() : 0;
	}
	public void setYYawCenter(float yYawCenter) {
		if (this.yYawCenter != null) {
			this.yYawCenter.setValue(yYawCenter);
			this.yYawCenter.setChanged(true);
		}
		else {
			setYYawCenterWrapper(new FloatWrapper(this, yYawCenter));
		}
	}
	public void setYYawCenterWrapper(FloatWrapper yYawCenter) {
		if (this.yYawCenter != yYawCenter) {
			int insertIndex = -1;
			if (this.yYawCenter != null) {
				insertIndex = getChildren().indexOf(this.yYawCenter);
				removeChildAt(insertIndex, "y_yawCenter"); //$NON-NLS-1$
			}
			this.yYawCenter = yYawCenter;
			if (this.yYawCenter != null) {
				this.yYawCenter.setPropertyName("y_yawCenter"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.yYawCenter, "y_yawCenter"); //$NON-NLS-1$
				else
					addChild(this.yYawCenter, "y_yawCenter"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public FloatWrapper getYYawCenterWrapper() {
		return yYawCenter;
	}
	
	public int getBatteryPercentage() {
		// Returns -1 while unset, as the CPU getter does, so no reading is distinct from 0
		// percent.
		return batteryPercentage != null ? batteryPercentage.getValue() : -1;
	}
	public void setBatteryPercentage(int batteryPercentage) {
		if (this.batteryPercentage != null) {
			this.batteryPercentage.setValue(batteryPercentage);
			this.batteryPercentage.setChanged(true);
		}
		else {
			setBatteryPercentageWrapper(new IntegerWrapper(this, batteryPercentage));
		}
	}
	public void setBatteryPercentageWrapper(IntegerWrapper batteryPercentage) {
		if (this.batteryPercentage != batteryPercentage) {
			int insertIndex = -1;
			if (this.batteryPercentage != null) {
				insertIndex = getChildren().indexOf(this.batteryPercentage);
				removeChildAt(insertIndex, "batteryPercentage"); //$NON-NLS-1$
			}
			this.batteryPercentage = batteryPercentage;
			if (this.batteryPercentage != null) {
				this.batteryPercentage.setPropertyName("batteryPercentage"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.batteryPercentage, "batteryPercentage"); //$NON-NLS-1$
				else
					addChild(this.batteryPercentage, "batteryPercentage"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public IntegerWrapper getBatteryPercentageWrapper() {
		return batteryPercentage;
	}

	public boolean getBatteryCharging() {
		// Returns false while unset, the same as not charging.
		return batteryCharging != null ? batteryCharging.getValue() : false;
	}
	public void setBatteryCharging(boolean batteryCharging) {
		if (this.batteryCharging != null) {
			this.batteryCharging.setValue(batteryCharging);
			this.batteryCharging.setChanged(true);
		}
		else {
			setBatteryChargingWrapper(new BooleanWrapper(this, batteryCharging));
		}
	}
	public void setBatteryChargingWrapper(BooleanWrapper batteryCharging) {
		if (this.batteryCharging != batteryCharging) {
			int insertIndex = -1;
			if (this.batteryCharging != null) {
				insertIndex = getChildren().indexOf(this.batteryCharging);
				removeChildAt(insertIndex, "batteryCharging"); //$NON-NLS-1$
			}
			this.batteryCharging = batteryCharging;
			if (this.batteryCharging != null) {
				this.batteryCharging.setPropertyName("batteryCharging"); //$NON-NLS-1$
				if (insertIndex > -1)
					insertChild(insertIndex, this.batteryCharging, "batteryCharging"); //$NON-NLS-1$
				else
					addChild(this.batteryCharging, "batteryCharging"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Child wrapper getter.
	 * @return The child wrapper itself, or null if none is set.
	 */
	public BooleanWrapper getBatteryChargingWrapper() {
		return batteryCharging;
	}

	/**
	 * The phone's own orientation, from the rotation vector sensor: its yaw wrapper, null until
	 * the first reading.
	 */
	public FloatWrapper getOrientation() {
		// Returns the very object getYYawWrapper holds, so writes through either path change one
		// child.
		return getYYawWrapper();
	}

	public FloatWrapper getExternalOrientation() {
		return externalOrientation;
	}

	/**
	 * The rotation vector sensor takes its heading from the magnetometer: the yaw wrapper, null
	 * until the first reading.
	 */
	public FloatWrapper getMagnetometerValues() {
		// Same object as getOrientation and getYYawWrapper return; a caller holding both sees one
		// value.
		return getYYawWrapper();
	}

	/**
	 * The rotation vector sensor takes its tilt from the accelerometer: the pitch wrapper, null
	 * until the first reading.
	 */
	public FloatWrapper getAccelerometerValues() {
		// Same object as getXPitchWrapper returns.
		return getXPitchWrapper();
	}

	public void setShowPhoneBattery(boolean showPhoneBattery) {
		// Stored as a plain boolean, so unlike the wrapper setters it sets no changed flag and
		// adds no child.
		this.showPhoneBattery = showPhoneBattery;
	}
}
