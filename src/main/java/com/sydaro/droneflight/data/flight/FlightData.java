/*
 * Holds a drone's live flight state as a tree of typed child elements in a generic model: one
 * wrapper child per property, plus two nested data elements. Each primitive setter either updates
 * the existing wrapper in place and flags it changed, or on first use wraps the value and attaches
 * it through the matching wrapper setter. The wrapper setters keep the fields and the child list
 * in step. They note the old child's index, remove it, and insert the replacement at that same
 * index, so child order stays stable across replacements. Getters return a fixed fallback while a
 * property is unset, and resolveName maps a child object back to the name it is stored under.
 */
package com.sydaro.droneflight.data.flight;

import com.sydaro.droneflight.binding.state.StateBinder;
import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Every method shown here has a body, yet the class is declared abstract. Its state lives only in
 * the fields below, and the setters place each non-null wrapper field into the child list under
 * its property name.
 */
public abstract class FlightData extends DroneElement {
    /**
     * The element name FlightData in DroneElement's namespace. Because it is a static constant,
     * defaultQName hands the same QName to every instance.
     */
    public final static QName FLIGHT_DATA_QNAME = new QName("FlightData", DroneElement.namespace);
    /**
     * Each wrapper field stays null until its property is first set, and the primitive getters
     * then fall back to a per-property default. Only the matching wrapper setter assigns each of
     * these wrapper fields.
     */
    private BooleanWrapper trialTimeOver;
    private IntegerWrapper trialTimeStartedWith;
    private BooleanWrapper trialMode;
    private BooleanWrapper sdCardFull;
    private BooleanWrapper sdCardReady;
    /**
     * Stored under the property name gimbal_x_pitch, not under the field name. Only wrapper-level
     * access exists for it, so there is no primitive getter and no default value.
     */
    private FloatWrapper gimbalXPitch;
    /**
     * The four coordinate fields have primitive setters but only wrapper getters, so a reader must
     * null-check the returned DoubleWrapper before reading its value.
     */
    private DoubleWrapper latHome;
    private DoubleWrapper lonHome;
    private DoubleWrapper latDrone;
    private DoubleWrapper lonDrone;
    /**
     * A nested data element rather than a wrapper. It gets into the child list only through
     * setFlightSchoolData, which createFlightSchoolData also calls.
     */
    private FlightSchoolData flightSchoolData;
    private BooleanWrapper simulatorModeActive;
    private BooleanWrapper advancedController;
    private BooleanWrapper hasRightClickWheel;
    private BooleanWrapper has5dPad;
    /**
     * A second nested element, handled like flightSchoolData. The setter shown adds it under
     * sparkControllerData but sets no property name on it.
     */
    private SparkControllerData sparkControllerData;
    private BooleanWrapper connected;
    /**
     * Reads as -1 while unset, as do batteryPercentage and videoSignalStrength. So a stored 0 can
     * be told apart from no value, as long as stored values are never negative.
     */
    private IntegerWrapper remoteControllerBatteryPercentage;
    private IntegerWrapper batteryPercentage;
    private FloatWrapper altitudeMeters;
    private IntegerWrapper distanceMeters;
    private BooleanWrapper recordingVideo;
    private IntegerWrapper recordingVideoDuration;
    private IntegerWrapper droneHeadDirection;
    private IntegerWrapper flightTime;
    /**
     * Spelled with a lower-case f. That exact spelling is the stored property name and also
     * appears in the accessor names, so a rename must change all of them together.
     */
    private IntegerWrapper remainingflightTime;
    private BooleanWrapper motorsOn;
    private BooleanWrapper flying;
    private IntegerWrapper homeDirection;
    private BooleanWrapper homeLocked;
    private BooleanWrapper homeLockSkipped;
    private FloatWrapper verticalSpeedMetersPerSecond;
    private FloatWrapper horizontalSpeedMetersPerSecond;
    private IntegerWrapper numberOfPhotosTaken;
    private IntegerWrapper videoSignalStrength;
    /**
     * This property has only wrapper-level access: its setter takes an IntegerWrapper and its
     * getter returns one, and both names lack the Wrapper suffix the other properties use.
     */
    private IntegerWrapper remoteControllerSignalStrength;

    /**
     * Passes the model to DroneElement. No wrapper is created here, so every property starts unset
     * and reads as its default until a setter runs.
     */
    public FlightData(GenericModel genericModel) {
        super(genericModel);
    }

    @Override
    public Class getElementClass() {
        // Returns the literal FlightData class, not getClass(), so a subclass reports this base
        // type unless it overrides the method.
        return FlightData.class;
    }

    // Maps a child element back to the property name it is stored under.
    @Override
    public String resolveName(ModelElement thisChild) {
        // Compares by identity (==) against each stored child in a fixed order and returns the
        // first match. If nothing matches, it falls back to DroneElement's lookup. For example,
        // the object returned by getBatteryPercentageWrapper yields batteryPercentage, and the
        // gimbal wrapper yields gimbal_x_pitch. A new property needs its own clause here, or its
        // child falls through to the parent lookup.
        return (getConnectedWrapper() == thisChild ? "connected" :
                (getRemoteControllerBatteryPercentageWrapper() == thisChild ? "remoteControllerBatteryPercentage" :
                        (getBatteryPercentageWrapper() == thisChild ? "batteryPercentage" :
                                (getAltitudeMetersWrapper() == thisChild ? "altitudeMeters" :
                                        (getDistanceMetersWrapper() == thisChild ? "distanceMeters" :
                                                (getRecordingVideoWrapper() == thisChild ? "recordingVideo" :
                                                        (getRecordingVideoDurationWrapper() == thisChild ? "recordingVideoDuration" :
                                                                (getDroneHeadDirectionWrapper() == thisChild ? "droneHeadDirection" :
                                                                        (getFlightTimeWrapper() == thisChild ? "flightTime" :
                                                                                (getRemainingflightTimeWrapper() == thisChild ? "remainingflightTime" :
                                                                                        (getMotorsOnWrapper() == thisChild ? "motorsOn" :
                                                                                                (getFlyingWrapper() == thisChild ? "flying" :
                                                                                                        (getHomeDirectionWrapper() == thisChild ? "homeDirection" :
                                                                                                                (getHomeLockedWrapper() == thisChild ? "homeLocked" :
                                                                                                                        (getHomeLockSkippedWrapper() == thisChild ? "homeLockSkipped" :
                                                                                                                                (getVerticalSpeedMetersPerSecondWrapper() == thisChild ? "verticalSpeedMetersPerSecond" :
                                                                                                                                        (getHorizontalSpeedMetersPerSecondWrapper() == thisChild ? "horizontalSpeedMetersPerSecond" :
                                                                                                                                                (getNumberOfPhotosTakenWrapper() == thisChild ? "numberOfPhotosTaken" :
                                                                                                                                                        (getVideoSignalStrengthWrapper() == thisChild ? "videoSignalStrength" :
                                                                                                                                                                (getRemoteControllerSignalStrength() == thisChild ? "remoteControllerSignalStrength" :
                                                                                                                                                                        (getTrialTimeOverWrapper() == thisChild ? "trialTimeOver" :
                                                                                                                                                                                (getTrialTimeStartedWithWrapper() == thisChild ? "trialTimeStartedWith" :
                                                                                                                                                                                        (getTrialModeWrapper() == thisChild ? "trialMode" :
                                                                                                                                                                                                (getSdCardFullWrapper() == thisChild ? "sdCardFull" :
                                                                                                                                                                                                        (getSdCardReadyWrapper() == thisChild ? "sdCardReady" :
                                                                                                                                                                                                                (getGimbalXPitch() == thisChild ? "gimbal_x_pitch" :
                                                                                                                                                                                                                        (getLatHome() == thisChild ? "latHome" :
                                                                                                                                                                                                                                (getLonHome() == thisChild ? "lonHome" :
                                                                                                                                                                                                                                        (getLatDrone() == thisChild ? "latDrone" :
                                                                                                                                                                                                                                                (getLonDrone() == thisChild ? "lonDrone" :
                                                                                                                                                                                                                                                        (getFlightSchoolData() == thisChild ? "flightSchoolData" :
                                                                                                                                                                                                                                                                (getSimulatorModeActive() == thisChild ? "simulatorModeActive" :
                                                                                                                                                                                                                                                                        (getAdvancedControllerWrapper() == thisChild ? "advancedController" :
                                                                                                                                                                                                                                                                                (getHasRightClickWheelWrapper() == thisChild ? "hasRightClickWheel" :
                                                                                                                                                                                                                                                                                        (getHas5dPadWrapper() == thisChild ? "has5dPad" :
                                                                                                                                                                                                                                                                                                (getSparkControllerData() == thisChild ? "sparkControllerData" :
                                                                                                                                                                                                                                                                                                        super.resolveName(thisChild)))))))))))))))))))))))))))))))))))));
    }

    @Override
    public QName defaultQName() {
        // Returns the shared constant, so all instances report the same element name and
        // namespace.
        return FLIGHT_DATA_QNAME;
    }

    @Override
    public String toString() {
        // Uses the connected wrapper's own text when one exists. Before setConnected or
        // setConnectedWrapper has run, the result is New.
        BooleanWrapper c = getConnectedWrapper();
        if (c != null) return c.toString();
        return "New";
    }

    public FlightSchoolData createFlightSchoolData() {
        // The instance is built by StateBinder and then attached through setFlightSchoolData, which
        // replaces any flight school data already held at the same position in the child list.
        FlightSchoolData fr = StateBinder.newFlightSchoolData(this);
        setFlightSchoolData(fr);
        // The caller gets the same instance that the field and the child list now hold.
        return fr;
    }

    @Override
    public void onChanged(ElementLocator start, ElementLocator end) {
        // Only delegates, so change handling here is exactly DroneElement's.
        super.onChanged(start, end);
    }

    public boolean isConnected() {
        // An unset connection reads as false, so a fresh element counts as disconnected.
        return connected != null ? connected.getValue() : false;
    }

    public void setConnected(boolean value) {
        // An existing wrapper is updated in place, which keeps the object and its position in the
        // child list, and setChanged(true) marks it modified. Only the first call builds a
        // wrapper, and it goes through setConnectedWrapper to be attached.
        if (connected != null) {
            connected.setValue(value);
            connected.setChanged(true);
        } else
            setConnectedWrapper(new BooleanWrapper(this, value));
    }

    public void setConnectedWrapper(BooleanWrapper value) {
        // The identity check makes passing the wrapper already held a no-op, so no remove and
        // re-insert happens.
        if (this.connected != value) {
            int ind = -1;
            if (this.connected != null) {
                // The index is read while the old child is still in the list. Example: with
                // children [connected, batteryPercentage], replacing connected gives ind 0; the
                // old child is removed and the new one is inserted back at 0.
                ind = getChildren().indexOf(this.connected);
                removeChildAt(ind, "connected");
            }
            // Passing null removes the old child and leaves the field null, so isConnected falls
            // back to false.
            this.connected = value;
            if (this.connected != null) {
                // The property name is set before the child is attached, so it carries its name
                // when it enters the list.
                this.connected.setPropertyName("connected");
                // ind stays -1 when there was no previous wrapper, and the new child is then
                // appended at the end of the list.
                if (ind > -1)
                    insertChild(ind, this.connected, "connected");
                else
                    addChild(this.connected, "connected");
            }
        }
    }

    public BooleanWrapper getConnectedWrapper() {
        return connected;
    }

    public int getRemoteControllerBatteryPercentage() {
        // Returns -1 while unset; a stored value is returned as held, with no range check to
        // 0..100.
        return remoteControllerBatteryPercentage != null ? remoteControllerBatteryPercentage.getValue() : -1;
    }

    public void setRemoteControllerBatteryPercentage(int value) {
        // After the first call, later calls change only the wrapper's value and changed flag; the
        // child list is not touched.
        if (remoteControllerBatteryPercentage != null) {
            remoteControllerBatteryPercentage.setValue(value);
            remoteControllerBatteryPercentage.setChanged(true);
        } else
            setRemoteControllerBatteryPercentageWrapper(new IntegerWrapper(this, value));
    }

    public void setRemoteControllerBatteryPercentageWrapper(IntegerWrapper value) {
        if (this.remoteControllerBatteryPercentage != value) {
            int ind = -1;
            if (this.remoteControllerBatteryPercentage != null) {
                // Same replace-at-index steps as setConnectedWrapper. Example: with children
                // [connected, remoteControllerBatteryPercentage, batteryPercentage], ind is 1 and
                // the new wrapper goes back to slot 1.
                ind = getChildren().indexOf(this.remoteControllerBatteryPercentage);
                removeChildAt(ind, "remoteControllerBatteryPercentage");
            }
            this.remoteControllerBatteryPercentage = value;
            if (this.remoteControllerBatteryPercentage != null) {
                this.remoteControllerBatteryPercentage.setPropertyName("remoteControllerBatteryPercentage");
                if (ind > -1)
                    insertChild(ind, this.remoteControllerBatteryPercentage, "remoteControllerBatteryPercentage");
                else
                    addChild(this.remoteControllerBatteryPercentage, "remoteControllerBatteryPercentage");
            }
        }
    }

    public IntegerWrapper getRemoteControllerBatteryPercentageWrapper() {
        return remoteControllerBatteryPercentage;
    }

    public int getBatteryPercentage() {
        // Returns -1 while unset, so callers that show a percentage must handle that value.
        return batteryPercentage != null ? batteryPercentage.getValue() : -1;
    }

    public void setBatteryPercentage(int value) {
        // Repeated calls with the same number still set the changed flag, because the value is not
        // compared before setValue.
        if (batteryPercentage != null) {
            batteryPercentage.setValue(value);
            batteryPercentage.setChanged(true);
        } else
            setBatteryPercentageWrapper(new IntegerWrapper(this, value));
    }

    public void setBatteryPercentageWrapper(IntegerWrapper value) {
        if (this.batteryPercentage != value) {
            int ind = -1;
            if (this.batteryPercentage != null) {
                // If batteryPercentage was first set after altitudeMeters, its index is higher
                // than altitude's. Replacing it keeps that order instead of moving it to the end.
                ind = getChildren().indexOf(this.batteryPercentage);
                removeChildAt(ind, "batteryPercentage");
            }
            this.batteryPercentage = value;
            if (this.batteryPercentage != null) {
                this.batteryPercentage.setPropertyName("batteryPercentage");
                if (ind > -1)
                    insertChild(ind, this.batteryPercentage, "batteryPercentage");
                else
                    addChild(this.batteryPercentage, "batteryPercentage");
            }
        }
    }

    public IntegerWrapper getBatteryPercentageWrapper() {
        return batteryPercentage;
    }

    public float getAltitudeMeters() {
        // Falls back to 0 while unset, so an unset altitude cannot be told apart from a reported 0
        // by this getter alone. Check getAltitudeMetersWrapper for null when that matters.
        return altitudeMeters != null ? altitudeMeters.getValue() : 0;
    }

    public void setAltitudeMeters(float value) {
        // Altitude is stored as a FloatWrapper; the value keeps float precision.
        if (altitudeMeters != null) {
            altitudeMeters.setValue(value);
            altitudeMeters.setChanged(true);
        } else
            setAltitudeMetersWrapper(new FloatWrapper(this, value));
    }

    public void setAltitudeMetersWrapper(FloatWrapper value) {
        if (this.altitudeMeters != value) {
            int ind = -1;
            if (this.altitudeMeters != null) {
                // The old wrapper's index decides where the replacement lands, so the replacement
                // sits where the old one was in the list.
                ind = getChildren().indexOf(this.altitudeMeters);
                removeChildAt(ind, "altitudeMeters");
            }
            // After this assignment, resolveName matches the new object, not the removed one,
            // because it compares identity with this field.
            this.altitudeMeters = value;
            if (this.altitudeMeters != null) {
                this.altitudeMeters.setPropertyName("altitudeMeters");
                if (ind > -1)
                    insertChild(ind, this.altitudeMeters, "altitudeMeters");
                else
                    addChild(this.altitudeMeters, "altitudeMeters");
            }
        }
    }

    public FloatWrapper getAltitudeMetersWrapper() {
        return altitudeMeters;
    }

    public int getDistanceMeters() {
        // Distance is an int, unlike altitude, so whole meters only; it reads as 0 while unset.
        return distanceMeters != null ? distanceMeters.getValue() : 0;
    }

    public void setDistanceMeters(int value) {
        // The in-place update keeps callers that hold the wrapper from getDistanceMetersWrapper
        // looking at the live value.
        if (distanceMeters != null) {
            distanceMeters.setValue(value);
            distanceMeters.setChanged(true);
        } else
            setDistanceMetersWrapper(new IntegerWrapper(this, value));
    }

    public void setDistanceMetersWrapper(IntegerWrapper value) {
        if (this.distanceMeters != value) {
            int ind = -1;
            if (this.distanceMeters != null) {
                // ind is the slot the old distance child occupied, and the insert below reuses it.
                ind = getChildren().indexOf(this.distanceMeters);
                removeChildAt(ind, "distanceMeters");
            }
            this.distanceMeters = value;
            if (this.distanceMeters != null) {
                this.distanceMeters.setPropertyName("distanceMeters");
                if (ind > -1)
                    insertChild(ind, this.distanceMeters, "distanceMeters");
                else
                    addChild(this.distanceMeters, "distanceMeters");
            }
        }
    }

    public IntegerWrapper getDistanceMetersWrapper() {
        return distanceMeters;
    }

    public boolean isRecordingVideo() {
        // Unset reads as false, so recording counts as off until the first value arrives.
        return recordingVideo != null ? recordingVideo.getValue() : false;
    }

    public void setRecordingVideo(boolean value) {
        // The flag is updated on the existing wrapper, and the changed marker is set every time,
        // even when the value repeats.
        if (recordingVideo != null) {
            recordingVideo.setValue(value);
            recordingVideo.setChanged(true);
        } else
            setRecordingVideoWrapper(new BooleanWrapper(this, value));
    }

    public void setRecordingVideoWrapper(BooleanWrapper value) {
        if (this.recordingVideo != value) {
            int ind = -1;
            if (this.recordingVideo != null) {
                // Replaces the recording flag child at the same position. A different wrapper
                // object is needed for any change here, because passing the current one returns at
                // the identity check.
                ind = getChildren().indexOf(this.recordingVideo);
                removeChildAt(ind, "recordingVideo");
            }
            this.recordingVideo = value;
            if (this.recordingVideo != null) {
                this.recordingVideo.setPropertyName("recordingVideo");
                if (ind > -1)
                    insertChild(ind, this.recordingVideo, "recordingVideo");
                else
                    addChild(this.recordingVideo, "recordingVideo");
            }
        }
    }

    public BooleanWrapper getRecordingVideoWrapper() {
        return recordingVideo;
    }

    public int getRecordingVideoDuration() {
        // Reads as 0 while unset. The getter does not tie this value to isRecordingVideo; each
        // property is stored independently.
        return recordingVideoDuration != null ? recordingVideoDuration.getValue() : 0;
    }

    public void setRecordingVideoDuration(int value) {
        // Only the first call creates the IntegerWrapper, with this element passed to its
        // constructor.
        if (recordingVideoDuration != null) {
            recordingVideoDuration.setValue(value);
            recordingVideoDuration.setChanged(true);
        } else
            setRecordingVideoDurationWrapper(new IntegerWrapper(this, value));
    }

    public void setRecordingVideoDurationWrapper(IntegerWrapper value) {
        if (this.recordingVideoDuration != value) {
            int ind = -1;
            if (this.recordingVideoDuration != null) {
                // Index first, removal second: reversing these steps would make indexOf return -1
                // and the new child would be appended at the end.
                ind = getChildren().indexOf(this.recordingVideoDuration);
                removeChildAt(ind, "recordingVideoDuration");
            }
            this.recordingVideoDuration = value;
            if (this.recordingVideoDuration != null) {
                this.recordingVideoDuration.setPropertyName("recordingVideoDuration");
                if (ind > -1)
                    insertChild(ind, this.recordingVideoDuration, "recordingVideoDuration");
                else
                    addChild(this.recordingVideoDuration, "recordingVideoDuration");
            }
        }
    }

    public IntegerWrapper getRecordingVideoDurationWrapper() {
        return recordingVideoDuration;
    }

    public int getDroneHeadDirection() {
        // Reads as 0 while unset, the same as a stored 0, and the stored integer is returned with
        // no normalisation.
        return droneHeadDirection != null ? droneHeadDirection.getValue() : 0;
    }

    public void setDroneHeadDirection(int value) {
        // Frequent heading updates go through this branch after the first, so they never change
        // the child list.
        if (droneHeadDirection != null) {
            droneHeadDirection.setValue(value);
            droneHeadDirection.setChanged(true);
        } else
            setDroneHeadDirectionWrapper(new IntegerWrapper(this, value));
    }

    public void setDroneHeadDirectionWrapper(IntegerWrapper value) {
        if (this.droneHeadDirection != value) {
            int ind = -1;
            if (this.droneHeadDirection != null) {
                // Keeps the heading child at the slot of the wrapper it replaces.
                ind = getChildren().indexOf(this.droneHeadDirection);
                removeChildAt(ind, "droneHeadDirection");
            }
            this.droneHeadDirection = value;
            if (this.droneHeadDirection != null) {
                this.droneHeadDirection.setPropertyName("droneHeadDirection");
                if (ind > -1)
                    insertChild(ind, this.droneHeadDirection, "droneHeadDirection");
                else
                    addChild(this.droneHeadDirection, "droneHeadDirection");
            }
        }
    }

    public IntegerWrapper getDroneHeadDirectionWrapper() {
        return droneHeadDirection;
    }

    public int getFlightTime() {
        // Reads as 0 while unset; flightTime and remainingflightTime are stored as separate
        // children, and neither is derived from the other.
        return flightTime != null ? flightTime.getValue() : 0;
    }

    public void setFlightTime(int value) {
        // Each update is a value change plus a changed flag on the same wrapper.
        if (flightTime != null) {
            flightTime.setValue(value);
            flightTime.setChanged(true);
        } else
            setFlightTimeWrapper(new IntegerWrapper(this, value));
    }

    public void setFlightTimeWrapper(IntegerWrapper value) {
        if (this.flightTime != value) {
            int ind = -1;
            if (this.flightTime != null) {
                // Same remove-and-reinsert steps; for example, ind 3 means the replacement becomes
                // child 3 again.
                ind = getChildren().indexOf(this.flightTime);
                removeChildAt(ind, "flightTime");
            }
            this.flightTime = value;
            if (this.flightTime != null) {
                this.flightTime.setPropertyName("flightTime");
                if (ind > -1)
                    insertChild(ind, this.flightTime, "flightTime");
                else
                    addChild(this.flightTime, "flightTime");
            }
        }
    }

    public IntegerWrapper getFlightTimeWrapper() {
        return flightTime;
    }

    public int getRemainingflightTime() {
        // Reads as 0 while unset, the same value a stored 0 would give.
        return remainingflightTime != null ? remainingflightTime.getValue() : 0;
    }

    public void setRemainingflightTime(int value) {
        // Updates the wrapper in place. The accessor and the stored property both use the
        // lower-case f spelling.
        if (remainingflightTime != null) {
            remainingflightTime.setValue(value);
            remainingflightTime.setChanged(true);
        } else
            setRemainingflightTimeWrapper(new IntegerWrapper(this, value));
    }

    public void setRemainingflightTimeWrapper(IntegerWrapper value) {
        if (this.remainingflightTime != value) {
            int ind = -1;
            if (this.remainingflightTime != null) {
                // The stored and removed property name is remainingflightTime, matching the
                // resolveName clause.
                ind = getChildren().indexOf(this.remainingflightTime);
                removeChildAt(ind, "remainingflightTime");
            }
            this.remainingflightTime = value;
            if (this.remainingflightTime != null) {
                this.remainingflightTime.setPropertyName("remainingflightTime");
                if (ind > -1)
                    insertChild(ind, this.remainingflightTime, "remainingflightTime");
                else
                    addChild(this.remainingflightTime, "remainingflightTime");
            }
        }
    }

    public IntegerWrapper getRemainingflightTimeWrapper() {
        return remainingflightTime;
    }

    public boolean isMotorsOn() {
        // Unset reads as false. motorsOn and flying are independent children, and nothing here
        // keeps them consistent with each other.
        return motorsOn != null ? motorsOn.getValue() : false;
    }

    public void setMotorsOn(boolean value) {
        // After the wrapper exists, the value is overwritten and the changed flag set.
        if (motorsOn != null) {
            motorsOn.setValue(value);
            motorsOn.setChanged(true);
        } else
            setMotorsOnWrapper(new BooleanWrapper(this, value));
    }

    public void setMotorsOnWrapper(BooleanWrapper value) {
        if (this.motorsOn != value) {
            int ind = -1;
            if (this.motorsOn != null) {
                // Finds the old motors child before removing it, so the new one can take its slot.
                ind = getChildren().indexOf(this.motorsOn);
                removeChildAt(ind, "motorsOn");
            }
            this.motorsOn = value;
            if (this.motorsOn != null) {
                this.motorsOn.setPropertyName("motorsOn");
                if (ind > -1)
                    insertChild(ind, this.motorsOn, "motorsOn");
                else
                    addChild(this.motorsOn, "motorsOn");
            }
        }
    }

    public BooleanWrapper getMotorsOnWrapper() {
        return motorsOn;
    }

    public boolean isFlying() {
        // Unset reads as false, so a fresh element reports not flying.
        return flying != null ? flying.getValue() : false;
    }

    public void setFlying(boolean value) {
        // Creates the wrapper on first use through setFlyingWrapper, which sets the property name
        // and attaches it.
        if (flying != null) {
            flying.setValue(value);
            flying.setChanged(true);
        } else
            setFlyingWrapper(new BooleanWrapper(this, value));
    }

    public void setFlyingWrapper(BooleanWrapper value) {
        if (this.flying != value) {
            int ind = -1;
            if (this.flying != null) {
                // Index of the old flying child, captured before removal.
                ind = getChildren().indexOf(this.flying);
                removeChildAt(ind, "flying");
            }
            this.flying = value;
            if (this.flying != null) {
                this.flying.setPropertyName("flying");
                if (ind > -1)
                    insertChild(ind, this.flying, "flying");
                else
                    addChild(this.flying, "flying");
            }
        }
    }

    public BooleanWrapper getFlyingWrapper() {
        return flying;
    }

    public int getHomeDirection() {
        // Reads as 0 while unset; the stored integer is returned as held.
        return homeDirection != null ? homeDirection.getValue() : 0;
    }

    public void setHomeDirection(int value) {
        // The update keeps the same wrapper object, so earlier references to it stay valid.
        if (homeDirection != null) {
            homeDirection.setValue(value);
            homeDirection.setChanged(true);
        } else
            setHomeDirectionWrapper(new IntegerWrapper(this, value));
    }

    public void setHomeDirectionWrapper(IntegerWrapper value) {
        if (this.homeDirection != value) {
            int ind = -1;
            if (this.homeDirection != null) {
                // Replaces the home direction child while keeping its position.
                ind = getChildren().indexOf(this.homeDirection);
                removeChildAt(ind, "homeDirection");
            }
            this.homeDirection = value;
            if (this.homeDirection != null) {
                this.homeDirection.setPropertyName("homeDirection");
                if (ind > -1)
                    insertChild(ind, this.homeDirection, "homeDirection");
                else
                    addChild(this.homeDirection, "homeDirection");
            }
        }
    }

    public IntegerWrapper getHomeDirectionWrapper() {
        return homeDirection;
    }

    public boolean isHomeLocked() {
        // Unset reads as false. homeLocked and homeLockSkipped are separate flags with separate
        // children.
        return homeLocked != null ? homeLocked.getValue() : false;
    }

    public void setHomeLocked(boolean value) {
        // Value and changed flag change; the child list does not.
        if (homeLocked != null) {
            homeLocked.setValue(value);
            homeLocked.setChanged(true);
        } else
            setHomeLockedWrapper(new BooleanWrapper(this, value));
    }

    public void setHomeLockedWrapper(BooleanWrapper value) {
        if (this.homeLocked != value) {
            int ind = -1;
            if (this.homeLocked != null) {
                // The old child's slot is remembered so the replacement stays in that position.
                ind = getChildren().indexOf(this.homeLocked);
                removeChildAt(ind, "homeLocked");
            }
            this.homeLocked = value;
            if (this.homeLocked != null) {
                this.homeLocked.setPropertyName("homeLocked");
                if (ind > -1)
                    insertChild(ind, this.homeLocked, "homeLocked");
                else
                    addChild(this.homeLocked, "homeLocked");
            }
        }
    }

    public BooleanWrapper getHomeLockedWrapper() {
        return homeLocked;
    }

    public boolean isHomeLockSkipped() {
        // Unset reads as false.
        return homeLockSkipped != null ? homeLockSkipped.getValue() : false;
    }

    public void setHomeLockSkipped(boolean value) {
        // First use builds the wrapper and attaches it through setHomeLockSkippedWrapper.
        if (homeLockSkipped != null) {
            homeLockSkipped.setValue(value);
            homeLockSkipped.setChanged(true);
        } else
            setHomeLockSkippedWrapper(new BooleanWrapper(this, value));
    }

    public void setHomeLockSkippedWrapper(BooleanWrapper value) {
        if (this.homeLockSkipped != value) {
            int ind = -1;
            if (this.homeLockSkipped != null) {
                // Same replace-at-index steps as the other wrapper setters.
                ind = getChildren().indexOf(this.homeLockSkipped);
                removeChildAt(ind, "homeLockSkipped");
            }
            this.homeLockSkipped = value;
            if (this.homeLockSkipped != null) {
                this.homeLockSkipped.setPropertyName("homeLockSkipped");
                if (ind > -1)
                    insertChild(ind, this.homeLockSkipped, "homeLockSkipped");
                else
                    addChild(this.homeLockSkipped, "homeLockSkipped");
            }
        }
    }

    public BooleanWrapper getHomeLockSkippedWrapper() {
        return homeLockSkipped;
    }

    public float getVerticalSpeedMetersPerSecond() {
        // Reads as 0 while unset. getTelemetry returns this same field's wrapper, so a change here
        // also shows through getTelemetry.
        return verticalSpeedMetersPerSecond != null ? verticalSpeedMetersPerSecond.getValue() : 0;
    }

    public void setVerticalSpeedMetersPerSecond(float value) {
        // Updating in place keeps the object that getTelemetry and
        // getVerticalSpeedMetersPerSecondWrapper return.
        if (verticalSpeedMetersPerSecond != null) {
            verticalSpeedMetersPerSecond.setValue(value);
            verticalSpeedMetersPerSecond.setChanged(true);
        } else
            setVerticalSpeedMetersPerSecondWrapper(new FloatWrapper(this, value));
    }

    public void setVerticalSpeedMetersPerSecondWrapper(FloatWrapper value) {
        if (this.verticalSpeedMetersPerSecond != value) {
            int ind = -1;
            if (this.verticalSpeedMetersPerSecond != null) {
                // Replacing this wrapper also changes what getTelemetry returns, because both read
                // this field.
                ind = getChildren().indexOf(this.verticalSpeedMetersPerSecond);
                removeChildAt(ind, "verticalSpeedMetersPerSecond");
            }
            this.verticalSpeedMetersPerSecond = value;
            if (this.verticalSpeedMetersPerSecond != null) {
                this.verticalSpeedMetersPerSecond.setPropertyName("verticalSpeedMetersPerSecond");
                if (ind > -1)
                    insertChild(ind, this.verticalSpeedMetersPerSecond, "verticalSpeedMetersPerSecond");
                else
                    addChild(this.verticalSpeedMetersPerSecond, "verticalSpeedMetersPerSecond");
            }
        }
    }

    public FloatWrapper getVerticalSpeedMetersPerSecondWrapper() {
        return verticalSpeedMetersPerSecond;
    }

    public float getHorizontalSpeedMetersPerSecond() {
        // Reads as 0 while unset, stored as a float like the vertical speed.
        return horizontalSpeedMetersPerSecond != null ? horizontalSpeedMetersPerSecond.getValue() : 0;
    }

    public void setHorizontalSpeedMetersPerSecond(float value) {
        // The existing wrapper is reused; only the first call creates one.
        if (horizontalSpeedMetersPerSecond != null) {
            horizontalSpeedMetersPerSecond.setValue(value);
            horizontalSpeedMetersPerSecond.setChanged(true);
        } else
            setHorizontalSpeedMetersPerSecondWrapper(new FloatWrapper(this, value));
    }

    public void setHorizontalSpeedMetersPerSecondWrapper(FloatWrapper value) {
        if (this.horizontalSpeedMetersPerSecond != value) {
            int ind = -1;
            if (this.horizontalSpeedMetersPerSecond != null) {
                // Keeps the horizontal speed child in its earlier slot when it is replaced.
                ind = getChildren().indexOf(this.horizontalSpeedMetersPerSecond);
                removeChildAt(ind, "horizontalSpeedMetersPerSecond");
            }
            this.horizontalSpeedMetersPerSecond = value;
            if (this.horizontalSpeedMetersPerSecond != null) {
                this.horizontalSpeedMetersPerSecond.setPropertyName("horizontalSpeedMetersPerSecond");
                if (ind > -1)
                    insertChild(ind, this.horizontalSpeedMetersPerSecond, "horizontalSpeedMetersPerSecond");
                else
                    addChild(this.horizontalSpeedMetersPerSecond, "horizontalSpeedMetersPerSecond");
            }
        }
    }

    public FloatWrapper getHorizontalSpeedMetersPerSecondWrapper() {
        return horizontalSpeedMetersPerSecond;
    }

    public int getNumberOfPhotosTaken() {
        // Reads as 0 while unset; the count is whatever was last stored, and nothing here
        // increments it.
        return numberOfPhotosTaken != null ? numberOfPhotosTaken.getValue() : 0;
    }

    public void setNumberOfPhotosTaken(int value) {
        // To count up, a caller reads the value, adds one and sets it again, because this setter
        // only overwrites.
        if (numberOfPhotosTaken != null) {
            numberOfPhotosTaken.setValue(value);
            numberOfPhotosTaken.setChanged(true);
        } else
            setNumberOfPhotosTakenWrapper(new IntegerWrapper(this, value));
    }

    public void setNumberOfPhotosTakenWrapper(IntegerWrapper value) {
        if (this.numberOfPhotosTaken != value) {
            int ind = -1;
            if (this.numberOfPhotosTaken != null) {
                // Index of the old count child, taken before it leaves the list.
                ind = getChildren().indexOf(this.numberOfPhotosTaken);
                removeChildAt(ind, "numberOfPhotosTaken");
            }
            this.numberOfPhotosTaken = value;
            if (this.numberOfPhotosTaken != null) {
                this.numberOfPhotosTaken.setPropertyName("numberOfPhotosTaken");
                if (ind > -1)
                    insertChild(ind, this.numberOfPhotosTaken, "numberOfPhotosTaken");
                else
                    addChild(this.numberOfPhotosTaken, "numberOfPhotosTaken");
            }
        }
    }

    public IntegerWrapper getNumberOfPhotosTakenWrapper() {
        return numberOfPhotosTaken;
    }

    public int getVideoSignalStrength() {
        // Returns -1 while unset, like both battery percentages.
        return videoSignalStrength != null ? videoSignalStrength.getValue() : -1;
    }

    public void setVideoSignalStrength(int value) {
        // First use attaches a new wrapper; later calls update it in place.
        if (videoSignalStrength != null) {
            videoSignalStrength.setValue(value);
            videoSignalStrength.setChanged(true);
        } else
            setVideoSignalStrengthWrapper(new IntegerWrapper(this, value));
    }

    public void setVideoSignalStrengthWrapper(IntegerWrapper value) {
        if (this.videoSignalStrength != value) {
            int ind = -1;
            if (this.videoSignalStrength != null) {
                // Same replace-at-index steps as the other wrapper setters.
                ind = getChildren().indexOf(this.videoSignalStrength);
                removeChildAt(ind, "videoSignalStrength");
            }
            this.videoSignalStrength = value;
            if (this.videoSignalStrength != null) {
                this.videoSignalStrength.setPropertyName("videoSignalStrength");
                if (ind > -1)
                    insertChild(ind, this.videoSignalStrength, "videoSignalStrength");
                else
                    addChild(this.videoSignalStrength, "videoSignalStrength");
            }
        }
    }

    public IntegerWrapper getVideoSignalStrengthWrapper() {
        return videoSignalStrength;
    }

    /**
     * There is no primitive setter for this property: callers pass an IntegerWrapper directly.
     * Like the other wrapper setters, it records the name remoteControllerSignalStrength and keeps
     * the old slot on replacement.
     */
    public void setRemoteControllerSignalStrength(IntegerWrapper value) {
        if (this.remoteControllerSignalStrength != value) {
            int ind = -1;
            if (this.remoteControllerSignalStrength != null) {
                ind = getChildren().indexOf(this.remoteControllerSignalStrength);
                removeChildAt(ind, "remoteControllerSignalStrength");
            }
            this.remoteControllerSignalStrength = value;
            if (this.remoteControllerSignalStrength != null) {
                this.remoteControllerSignalStrength.setPropertyName("remoteControllerSignalStrength");
                if (ind > -1)
                    insertChild(ind, this.remoteControllerSignalStrength, "remoteControllerSignalStrength");
                else
                    addChild(this.remoteControllerSignalStrength, "remoteControllerSignalStrength");
            }
        }
    }

    /**
     * Returns the wrapper itself, null while unset, with no -1 fallback as videoSignalStrength
     * has.
     */
    public IntegerWrapper getRemoteControllerSignalStrength() {
        return remoteControllerSignalStrength;
    }

    public boolean isTrialTimeOver() {
        // Unset reads as false.
        return trialTimeOver != null ? trialTimeOver.getValue() : false;
    }

    public void setTrialTimeOver(boolean value) {
        // The flag changes in place, with setChanged(true) marking it for change handling.
        if (trialTimeOver != null) {
            trialTimeOver.setValue(value);
            trialTimeOver.setChanged(true);
        } else
            setTrialTimeOverWrapper(new BooleanWrapper(this, value));
    }

    public void setTrialTimeOverWrapper(BooleanWrapper value) {
        if (this.trialTimeOver != value) {
            int ind = -1;
            if (this.trialTimeOver != null) {
                // Old trial-time child's slot, reused for the replacement.
                ind = getChildren().indexOf(this.trialTimeOver);
                removeChildAt(ind, "trialTimeOver");
            }
            this.trialTimeOver = value;
            if (this.trialTimeOver != null) {
                this.trialTimeOver.setPropertyName("trialTimeOver");
                if (ind > -1)
                    insertChild(ind, this.trialTimeOver, "trialTimeOver");
                else
                    addChild(this.trialTimeOver, "trialTimeOver");
            }
        }
    }

    public BooleanWrapper getTrialTimeOverWrapper() {
        return trialTimeOver;
    }

    public int getTrialTimeStartedWith() {
        // Reads as 0 while unset.
        return trialTimeStartedWith != null ? trialTimeStartedWith.getValue() : 0;
    }

    public void setTrialTimeStartedWith(int value) {
        // Only the first call creates the IntegerWrapper.
        if (trialTimeStartedWith != null) {
            trialTimeStartedWith.setValue(value);
            trialTimeStartedWith.setChanged(true);
        } else
            setTrialTimeStartedWithWrapper(new IntegerWrapper(this, value));
    }

    public void setTrialTimeStartedWithWrapper(IntegerWrapper value) {
        if (this.trialTimeStartedWith != value) {
            int ind = -1;
            if (this.trialTimeStartedWith != null) {
                // Index first, then removal, as in every wrapper setter here.
                ind = getChildren().indexOf(this.trialTimeStartedWith);
                removeChildAt(ind, "trialTimeStartedWith");
            }
            this.trialTimeStartedWith = value;
            if (this.trialTimeStartedWith != null) {
                this.trialTimeStartedWith.setPropertyName("trialTimeStartedWith");
                if (ind > -1)
                    insertChild(ind, this.trialTimeStartedWith, "trialTimeStartedWith");
                else
                    addChild(this.trialTimeStartedWith, "trialTimeStartedWith");
            }
        }
    }

    public IntegerWrapper getTrialTimeStartedWithWrapper() {
        return trialTimeStartedWith;
    }

    public boolean isTrialMode() {
        // Unset reads as false, so a fresh element is not in trial mode.
        return trialMode != null ? trialMode.getValue() : false;
    }

    public void setTrialMode(boolean value) {
        // Updates the existing trial flag in place.
        if (trialMode != null) {
            trialMode.setValue(value);
            trialMode.setChanged(true);
        } else
            setTrialModeWrapper(new BooleanWrapper(this, value));
    }

    public void setTrialModeWrapper(BooleanWrapper value) {
        if (this.trialMode != value) {
            int ind = -1;
            if (this.trialMode != null) {
                // Keeps the trial-mode child at its previous index when it is replaced.
                ind = getChildren().indexOf(this.trialMode);
                removeChildAt(ind, "trialMode");
            }
            this.trialMode = value;
            if (this.trialMode != null) {
                this.trialMode.setPropertyName("trialMode");
                if (ind > -1)
                    insertChild(ind, this.trialMode, "trialMode");
                else
                    addChild(this.trialMode, "trialMode");
            }
        }
    }

    public BooleanWrapper getTrialModeWrapper() {
        return trialMode;
    }

    public boolean isSdCardFull() {
        // Unset reads as false.
        return sdCardFull != null ? sdCardFull.getValue() : false;
    }

    public void setSdCardFull(boolean value) {
        // Value and changed flag are set on the wrapper already held.
        if (sdCardFull != null) {
            sdCardFull.setValue(value);
            sdCardFull.setChanged(true);
        } else
            setSdCardFullWrapper(new BooleanWrapper(this, value));
    }

    public void setSdCardFullWrapper(BooleanWrapper value) {
        if (this.sdCardFull != value) {
            int ind = -1;
            if (this.sdCardFull != null) {
                // Old card-full child's index, captured before removal.
                ind = getChildren().indexOf(this.sdCardFull);
                removeChildAt(ind, "sdCardFull");
            }
            this.sdCardFull = value;
            if (this.sdCardFull != null) {
                this.sdCardFull.setPropertyName("sdCardFull");
                if (ind > -1)
                    insertChild(ind, this.sdCardFull, "sdCardFull");
                else
                    addChild(this.sdCardFull, "sdCardFull");
            }
        }
    }

    public BooleanWrapper getSdCardFullWrapper() {
        return sdCardFull;
    }

    public boolean isSdCardReady() {
        // Unlike sdCardFull, an unset value reads as true, so the card counts as ready until a
        // false is stored.
        return sdCardReady != null ? sdCardReady.getValue() : true;
    }

    public void setSdCardReady(boolean value) {
        // After the first call, storing false flips the default-true reading.
        if (sdCardReady != null) {
            sdCardReady.setValue(value);
            sdCardReady.setChanged(true);
        } else
            setSdCardReadyWrapper(new BooleanWrapper(this, value));
    }

    public void setSdCardReadyWrapper(BooleanWrapper value) {
        if (this.sdCardReady != value) {
            int ind = -1;
            if (this.sdCardReady != null) {
                // Same remove-and-reinsert-at-index steps.
                ind = getChildren().indexOf(this.sdCardReady);
                removeChildAt(ind, "sdCardReady");
            }
            this.sdCardReady = value;
            if (this.sdCardReady != null) {
                this.sdCardReady.setPropertyName("sdCardReady");
                if (ind > -1)
                    insertChild(ind, this.sdCardReady, "sdCardReady");
                else
                    addChild(this.sdCardReady, "sdCardReady");
            }
        }
    }

    public BooleanWrapper getSdCardReadyWrapper() {
        return sdCardReady;
    }

    /**
     * The only setter for the gimbal value takes a wrapper. Its stored and removed property name
     * is gimbal_x_pitch, the name resolveName returns for it.
     */
    public void setGimbalXPitch(FloatWrapper value) {
        if (this.gimbalXPitch != value) {
            int ind = -1;
            if (this.gimbalXPitch != null) {
                ind = getChildren().indexOf(this.gimbalXPitch);
                removeChildAt(ind, "gimbal_x_pitch");
            }
            this.gimbalXPitch = value;
            if (this.gimbalXPitch != null) {
                this.gimbalXPitch.setPropertyName("gimbal_x_pitch");
                if (ind > -1)
                    insertChild(ind, this.gimbalXPitch, "gimbal_x_pitch");
                else
                    addChild(this.gimbalXPitch, "gimbal_x_pitch");
            }
        }
    }

    /**
     * Returns the wrapper, null while unset; no float getter with a default exists.
     */
    public FloatWrapper getGimbalXPitch() {
        return gimbalXPitch;
    }

    /**
     * Stores the home latitude as a double. Reading it back requires getLatHome and a null check,
     * because only the wrapper is returned.
     */
    public void setLatHome(double value) {
        if (latHome != null) {
            latHome.setValue(value);
            latHome.setChanged(true);
        } else
            setLatHomeWrapper(new DoubleWrapper(this, value));
    }

    public void setLatHomeWrapper(DoubleWrapper value) {
        if (this.latHome != value) {
            int ind = -1;
            if (this.latHome != null) {
                // Same index-preserving replacement as the other wrapper setters.
                ind = getChildren().indexOf(this.latHome);
                removeChildAt(ind, "latHome");
            }
            this.latHome = value;
            if (this.latHome != null) {
                this.latHome.setPropertyName("latHome");
                if (ind > -1)
                    insertChild(ind, this.latHome, "latHome");
                else
                    addChild(this.latHome, "latHome");
            }
        }
    }

    /**
     * Null until setLatHome or setLatHomeWrapper has run.
     */
    public DoubleWrapper getLatHome() {
        return latHome;
    }

    /**
     * Creates the DoubleWrapper on first use and updates it in place afterwards.
     */
    public void setLonHome(double value) {
        if (lonHome != null) {
            lonHome.setValue(value);
            lonHome.setChanged(true);
        } else
            setLonHomeWrapper(new DoubleWrapper(this, value));
    }

    public void setLonHomeWrapper(DoubleWrapper value) {
        if (this.lonHome != value) {
            int ind = -1;
            if (this.lonHome != null) {
                // Old child's slot, taken before removal so the replacement can reuse it.
                ind = getChildren().indexOf(this.lonHome);
                removeChildAt(ind, "lonHome");
            }
            this.lonHome = value;
            if (this.lonHome != null) {
                this.lonHome.setPropertyName("lonHome");
                if (ind > -1)
                    insertChild(ind, this.lonHome, "lonHome");
                else
                    addChild(this.lonHome, "lonHome");
            }
        }
    }

    /**
     * Returns the wrapper itself; callers read its value after a null check.
     */
    public DoubleWrapper getLonHome() {
        return lonHome;
    }

    /**
     * The drone position is stored as two separate children, latDrone and lonDrone, each set by
     * its own call.
     */
    public void setLatDrone(double value) {
        if (latDrone != null) {
            latDrone.setValue(value);
            latDrone.setChanged(true);
        } else
            setLatDroneWrapper(new DoubleWrapper(this, value));
    }

    public void setLatDroneWrapper(DoubleWrapper value) {
        if (this.latDrone != value) {
            int ind = -1;
            if (this.latDrone != null) {
                // Keeps the latitude child in its earlier position when it is replaced.
                ind = getChildren().indexOf(this.latDrone);
                removeChildAt(ind, "latDrone");
            }
            this.latDrone = value;
            if (this.latDrone != null) {
                this.latDrone.setPropertyName("latDrone");
                if (ind > -1)
                    insertChild(ind, this.latDrone, "latDrone");
                else
                    addChild(this.latDrone, "latDrone");
            }
        }
    }

    /**
     * Null until the first latitude is stored.
     */
    public DoubleWrapper getLatDrone() {
        return latDrone;
    }

    /**
     * Updates the longitude wrapper in place after the first call.
     */
    public void setLonDrone(double value) {
        if (lonDrone != null) {
            lonDrone.setValue(value);
            lonDrone.setChanged(true);
        } else
            setLonDroneWrapper(new DoubleWrapper(this, value));
    }

    public void setLonDroneWrapper(DoubleWrapper value) {
        if (this.lonDrone != value) {
            int ind = -1;
            if (this.lonDrone != null) {
                // Index captured while the old longitude child is still present.
                ind = getChildren().indexOf(this.lonDrone);
                removeChildAt(ind, "lonDrone");
            }
            this.lonDrone = value;
            if (this.lonDrone != null) {
                this.lonDrone.setPropertyName("lonDrone");
                if (ind > -1)
                    insertChild(ind, this.lonDrone, "lonDrone");
                else
                    addChild(this.lonDrone, "lonDrone");
            }
        }
    }

    /**
     * Returns the wrapper, null while unset.
     */
    public DoubleWrapper getLonDrone() {
        return lonDrone;
    }

    /**
     * This is null until createFlightSchoolData or setFlightSchoolData has run.
     */
    public FlightSchoolData getFlightSchoolData() {
        return flightSchoolData;
    }

    public void setFlightSchoolData(FlightSchoolData flightSchoolData) {
        if (this.flightSchoolData != flightSchoolData) {
            int ind = -1;
            if (this.flightSchoolData != null) {
                ind = getChildren().indexOf(this.flightSchoolData);
                // Here the field is switched before removeChildAt. The wrapper setters instead
                // remove first and assign afterwards. In both cases the index is read while the
                // old child is still in the list.
                this.flightSchoolData = flightSchoolData;
                removeChildAt(ind, "flightSchoolData");
            } else
                this.flightSchoolData = flightSchoolData;
            // For a first assignment ind stays -1 and the element is appended. Unlike the wrapper
            // setters, no setPropertyName call is made before the insert.
            if (ind > -1)
                insertChild(ind, this.flightSchoolData, "flightSchoolData");
            else
                addChild(this.flightSchoolData, "flightSchoolData");
        }
    }

    /**
     * getSimulatorModeActive returns the wrapper, which may be null; isDemoMode reads its value.
     */
    public void setSimulatorModeActive(boolean value) {
        // Updates the simulator flag in place; isDemoMode reads this same wrapper.
        if (simulatorModeActive != null) {
            simulatorModeActive.setValue(value);
            simulatorModeActive.setChanged(true);
        } else
            setSimulatorModeActiveWrapper(new BooleanWrapper(this, value));
    }

    public void setSimulatorModeActiveWrapper(BooleanWrapper value) {
        if (this.simulatorModeActive != value) {
            int ind = -1;
            if (this.simulatorModeActive != null) {
                // Old simulator flag child's slot, reused by the replacement.
                ind = getChildren().indexOf(this.simulatorModeActive);
                removeChildAt(ind, "simulatorModeActive");
            }
            this.simulatorModeActive = value;
            if (this.simulatorModeActive != null) {
                this.simulatorModeActive.setPropertyName("simulatorModeActive");
                if (ind > -1)
                    insertChild(ind, this.simulatorModeActive, "simulatorModeActive");
                else
                    addChild(this.simulatorModeActive, "simulatorModeActive");
            }
        }
    }

    public BooleanWrapper getSimulatorModeActive() {
        return simulatorModeActive;
    }

    /**
     * True while the simulator runs; false until the flag has been set.
     */
    public boolean isDemoMode() {
        // Reads the same field that getSimulatorModeActive returns, so the two cannot disagree.
        return simulatorModeActive != null ? simulatorModeActive.getValue() : false;
    }

    /**
     * The flight controller's telemetry: every state update sets the vertical speed, so its
     * wrapper is null until the first update arrives.
     */
    public FloatWrapper getTelemetry() {
        // Returns the very object held in verticalSpeedMetersPerSecond, so it is the same
        // reference as getVerticalSpeedMetersPerSecondWrapper and is null under the same
        // conditions. resolveName has no separate entry for it and names this object
        // verticalSpeedMetersPerSecond.
        return verticalSpeedMetersPerSecond;
    }

    public boolean isAdvancedController() {
        // An unset value reads as true, so a fresh element counts as having the advanced
        // controller.
        return advancedController != null ? advancedController.getValue() : true;
    }

    public void setAdvancedController(boolean value) {
        // After the first call, storing false overrides the default-true reading.
        if (advancedController != null) {
            advancedController.setValue(value);
            advancedController.setChanged(true);
        } else
            setAdvancedControllerWrapper(new BooleanWrapper(this, value));
    }

    public void setAdvancedControllerWrapper(BooleanWrapper value) {
        if (this.advancedController != value) {
            int ind = -1;
            if (this.advancedController != null) {
                // Same index-preserving replacement as the other wrapper setters.
                ind = getChildren().indexOf(this.advancedController);
                removeChildAt(ind, "advancedController");
            }
            this.advancedController = value;
            if (this.advancedController != null) {
                this.advancedController.setPropertyName("advancedController");
                if (ind > -1)
                    insertChild(ind, this.advancedController, "advancedController");
                else
                    addChild(this.advancedController, "advancedController");
            }
        }
    }

    public BooleanWrapper getAdvancedControllerWrapper() {
        return advancedController;
    }

    public boolean hasRightClickWheel() {
        // The accessor has the same name as the field it reads. An unset value reads as true.
        return hasRightClickWheel != null ? hasRightClickWheel.getValue() : true;
    }

    public void setHasRightClickWheel(boolean value) {
        // First use attaches a new wrapper through setHasRightClickWheelWrapper.
        if (hasRightClickWheel != null) {
            hasRightClickWheel.setValue(value);
            hasRightClickWheel.setChanged(true);
        } else
            setHasRightClickWheelWrapper(new BooleanWrapper(this, value));
    }

    public void setHasRightClickWheelWrapper(BooleanWrapper value) {
        if (this.hasRightClickWheel != value) {
            int ind = -1;
            if (this.hasRightClickWheel != null) {
                // Old child's index, taken before removal.
                ind = getChildren().indexOf(this.hasRightClickWheel);
                removeChildAt(ind, "hasRightClickWheel");
            }
            this.hasRightClickWheel = value;
            if (this.hasRightClickWheel != null) {
                this.hasRightClickWheel.setPropertyName("hasRightClickWheel");
                if (ind > -1)
                    insertChild(ind, this.hasRightClickWheel, "hasRightClickWheel");
                else
                    addChild(this.hasRightClickWheel, "hasRightClickWheel");
            }
        }
    }

    public BooleanWrapper getHasRightClickWheelWrapper() {
        return hasRightClickWheel;
    }

    public boolean isHas5dPad() {
        // Unlike the two controller flags above, an unset value reads as false.
        return has5dPad != null ? has5dPad.getValue() : false;
    }

    public void setHas5dPad(boolean value) {
        // Updates the existing wrapper and marks it changed.
        if (has5dPad != null) {
            has5dPad.setValue(value);
            has5dPad.setChanged(true);
        } else
            setHas5dPadWrapper(new BooleanWrapper(this, value));
    }

    public void setHas5dPadWrapper(BooleanWrapper value) {
        if (this.has5dPad != value) {
            int ind = -1;
            if (this.has5dPad != null) {
                // Keeps the pad flag child in its previous slot when it is replaced.
                ind = getChildren().indexOf(this.has5dPad);
                removeChildAt(ind, "has5dPad");
            }
            this.has5dPad = value;
            if (this.has5dPad != null) {
                this.has5dPad.setPropertyName("has5dPad");
                if (ind > -1)
                    insertChild(ind, this.has5dPad, "has5dPad");
                else
                    addChild(this.has5dPad, "has5dPad");
            }
        }
    }

    public BooleanWrapper getHas5dPadWrapper() {
        return has5dPad;
    }

    public SparkControllerData getSparkControllerData() {
        // Null until setSparkControllerData has run; no create method for it exists here.
        return sparkControllerData;
    }

    /**
     * This follows the same replace-in-place steps as setFlightSchoolData, and it also switches the
     * field before the old child is removed. No property name is set on the new child.
     */
    public void setSparkControllerData(SparkControllerData sparkControllerData) {
        if (this.sparkControllerData != sparkControllerData) {
            int ind = -1;
            if (this.sparkControllerData != null) {
                // The index is read before removal, so the replacement goes back into the same
                // slot.
                ind = getChildren().indexOf(this.sparkControllerData);
                this.sparkControllerData = sparkControllerData;
                removeChildAt(ind, "sparkControllerData");
            } else
                this.sparkControllerData = sparkControllerData;
            // For a first assignment ind is -1 and the element is appended at the end of the child
            // list.
            if (ind > -1)
                insertChild(ind, this.sparkControllerData, "sparkControllerData");
            else
                addChild(this.sparkControllerData, "sparkControllerData");
        }
    }
}
