package dji.sdk.flightcontroller;

import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.ControlGimbalBehavior;
import dji.common.flightcontroller.ControlMode;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightOrientationMode;
import dji.common.flightcontroller.IOStateOnBoard;
import dji.common.flightcontroller.PowerStateOnBoard;
import dji.common.flightcontroller.RemoteControllerFlightMode;
import dji.common.flightcontroller.adsb.AirSenseSystemInformation;
import dji.common.flightcontroller.imu.IMUState;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.internal.util.Util;
import dji.sdk.base.BaseComponent;
import dji.sdk.flightcontroller.rtk.RTK;
import dji.sdksharedlib.DJISDKCache;

/**
 * Class for flight controller.
 */
public abstract class FlightController extends BaseComponent {
    /**
     * Each callback field below holds a single listener, so registering another one replaces the
     * previous one.
     */
    private static final String TAG = "DJIFlightController";
    protected FlightControllerState currentState;
    protected RollPitchControlMode rollPitchControlMode;
    protected YawControlMode yawControlMode;
    protected boolean virtualStickAdvancedModeEnabled;
    protected FlightCoordinateSystem rollPitchCoordinateSystem;
    protected VerticalControlMode verticalControlMode;
    protected FlightAssistant flightAssistant;
    protected Compass compass;
    protected RTK rtk;
    protected LandingGear landingGear;
    protected Simulator simulator;
    protected FlightControllerState.Callback stateCallback;
    protected AirSenseSystemInformation.Callback adsbInfoCallback;
    protected IMUState.Callback imuStateCallback;
    protected OnboardSDKDeviceDataCallback onboardSDKDeviceDataCallback;

    /**
     * The received bytes are passed to the listener as they are; this interface does not interpret
     * them.
     */
    public interface OnboardSDKDeviceDataCallback {
        void onReceive(byte[] bArr);
    }

    /**
     * Every abstract operation below reports its outcome through the supplied callback. The few
     * that return a value, such as getIMUCount and the is...Supported or is...Available checks,
     * answer synchronously instead.
     */
    public abstract void cancelGoHome(CompletionCallback completionCallback);

    public abstract void cancelLanding(CompletionCallback completionCallback);

    public abstract void cancelTakeoff(CompletionCallback completionCallback);

    public abstract void confirmLanding(CompletionCallback completionCallback);

    public abstract void confirmSmartReturnToHomeRequest(boolean z, CompletionCallback completionCallback);

    public abstract void getConnectionFailSafeBehavior(CompletionCallbackWith<ConnectionFailSafeBehavior> completionCallbackWith);

    public abstract void getControlGimbalBehavior(CompletionCallbackWith<ControlGimbalBehavior> completionCallbackWith);

    public abstract void getControlMode(CompletionCallbackWith<ControlMode> completionCallbackWith);

    public abstract void getGoHomeHeightInMeters(CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void getHomeLocation(CompletionCallbackWith<LocationCoordinate2D> completionCallbackWith);

    public abstract int getIMUCount();

    public abstract void getLEDsEnabled(CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getLowBatteryWarningThreshold(CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void getMultipleFlightModeEnabled(CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getNoviceModeEnabled(CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getOnBoardIO(Integer num, CompletionCallbackWith<IOStateOnBoard> completionCallbackWith);

    public abstract void getOnBoardPowerState(CompletionCallbackWith<PowerStateOnBoard> completionCallbackWith);

    public abstract void getQuickSpinEnabled(CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getRCSwitchFlightModeMapping(CompletionCallbackWith<RemoteControllerFlightMode[]> completionCallbackWith);

    public abstract void getSeriousLowBatteryWarningThreshold(CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void getSmartReturnToHomeEnabled(CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getTerrainFollowModeEnabled(CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getTripodModeEnabled(CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getVirtualStickModeEnabled(CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void initOnBoardIO(Integer num, IOStateOnBoard iOStateOnBoard, CompletionCallback completionCallback);

    public abstract boolean isFlightAssistantSupported();

    public abstract boolean isLandingGearMovable();

    public abstract boolean isOnboardSDKDeviceAvailable();

    public abstract boolean isRTKSupported();

    public abstract boolean isVirtualStickControlModeAvailable();

    public abstract void lockCourseUsingCurrentHeading(CompletionCallback completionCallback);

    public abstract void sendDataToOnboardSDKDevice(byte[] bArr, CompletionCallback completionCallback);

    public abstract void sendVirtualStickFlightControlData(FlightControlData flightControlData, CompletionCallback completionCallback);

    public abstract void setAutoQuickSpinEnabled(boolean z, CompletionCallback completionCallback);

    public abstract void setConnectionFailSafeBehavior(ConnectionFailSafeBehavior connectionFailSafeBehavior, CompletionCallback completionCallback);

    public abstract void setControlGimbalBehavior(ControlGimbalBehavior controlGimbalBehavior, CompletionCallback completionCallback);

    public abstract void setControlMode(ControlMode controlMode, CompletionCallback completionCallback);

    public abstract void setFlightOrientationMode(FlightOrientationMode flightOrientationMode, CompletionCallback completionCallback);

    public abstract void setGoHomeHeightInMeters(int i, CompletionCallback completionCallback);

    public abstract void setHomeLocation(LocationCoordinate2D locationCoordinate2D, CompletionCallback completionCallback);

    public abstract void setHomeLocationUsingAircraftCurrentLocation(CompletionCallback completionCallback);

    public abstract void setIMUStateCallback(IMUState.Callback callback);

    public abstract void setLEDsEnabled(boolean enabled, CompletionCallback completionCallback);

    public abstract void setLowBatteryWarningThreshold(int i, CompletionCallback completionCallback);

    public abstract void setMultipleFlightModeEnabled(boolean z, CompletionCallback completionCallback);

    public abstract void setNoviceModeEnabled(boolean z, CompletionCallback completionCallback);

    public abstract void setOnBoardIO(Integer num, IOStateOnBoard iOStateOnBoard, CompletionCallback completionCallback);

    public abstract void setOnBoardPowerState(PowerStateOnBoard powerStateOnBoard, CompletionCallback completionCallback);

    public abstract void setSeriousLowBatteryWarningThreshold(int i, CompletionCallback completionCallback);

    public abstract void setSmartReturnToHomeEnabled(boolean isEnabled, CompletionCallback completionCallback);

    public abstract void setTerrainFollowModeEnabled(Boolean enabled, CompletionCallback completionCallback);

    public abstract void setTripodModeEnabled(boolean isEnabled, CompletionCallback completionCallback);

    public abstract void setVirtualStickModeEnabled(boolean isEnabled, CompletionCallback completionCallback);

    public abstract void startGoHome(CompletionCallback completionCallback);

    public abstract void startIMUCalibration(int i, CompletionCallback completionCallback);

    public abstract void startIMUCalibration(CompletionCallback completionCallback);

    public abstract void startLanding(CompletionCallback completionCallback);

    public abstract void startTakeoff(CompletionCallback completionCallback);

    public abstract void turnOffMotors(CompletionCallback completionCallback);

    public abstract void turnOnMotors(CompletionCallback completionCallback);

    /**
     * These are the virtual stick defaults: vertical control by position, roll/pitch and yaw by
     * angle, ground-frame coordinates, and advanced mode off. They are only stored here and govern
     * how sendVirtualStickFlightControlData data is read, so changing a default changes the
     * meaning of existing FlightControlData values.
     */
    public FlightController() {
        this.verticalControlMode = VerticalControlMode.POSITION;
        this.rollPitchControlMode = RollPitchControlMode.ANGLE;
        this.yawControlMode = YawControlMode.ANGLE;
        this.virtualStickAdvancedModeEnabled = false;
        this.rollPitchCoordinateSystem = FlightCoordinateSystem.GROUND;
        BaseComponent.getCompletionCallbackHashMap();
    }

    @Override
    protected void destroy() {
        // flightAssistant is never assigned in this class, so it may still be null here. Only it
        // is torn down before the base component; compass, RTK, landing gear and simulator are not
        // destroyed here.
        if (flightAssistant != null) {
            flightAssistant.destroy();
        }
        super.destroy();
    }

    /**
     * The snapshot is replaced whole, not merged, and no state callback is invoked from here.
     * getState returns null until the first call.
     */
    void setState(FlightControllerState state) {
        currentState = state;
    }

    /**
     * Sets the callback to receive the flight controller's current state.
     *
     * @param callback Your object able to be called back with the current state of the flight
     *                 controller.
     */
    public void setStateCallback(FlightControllerState.Callback callback) {
        // This only stores the listener; passing null leaves no state listener set.
        this.stateCallback = callback;
    }

    /**
     * Sets the callback to receive the AirSense system information.
     *
     * @param callback Your object able to be called back with the AirSense system information.
     */
    public void setASBInformationCallback(AirSenseSystemInformation.Callback callback) {
        this.adsbInfoCallback = callback;
    }

    /** @return The flight controller's current state. */
    public FlightControllerState getState() {
        return this.currentState;
    }

    /**
     * Returns whether the flight controller is in virtual stick advanced mode.
     */
    public boolean isVirtualStickAdvancedModeEnabled() {
        return this.virtualStickAdvancedModeEnabled;
    }

    /**
     * Sets virtual stick advanced mode enabled.
     *
     * <br>Note: By default, this is set to false.
     *
     * @param enabled Set to true to enable the advanced mode.
     */
    public void setVirtualStickAdvancedModeEnabled(boolean enabled) {
        // Like the control-mode and coordinate-system setters below, this only changes a local
        // field. No command reaches the aircraft from here.
        this.virtualStickAdvancedModeEnabled = enabled;
    }

    /** Returns the current {@link RollPitchControlMode}. */
    public RollPitchControlMode getRollPitchControlMode() {
        return this.rollPitchControlMode;
    }

    /**
     * Sets the {@link RollPitchControlMode} mode for the {@link #sendVirtualStickFlightControlData(FlightControlData, CompletionCallback)}
     * method at the flight controller layer.
     */
    public void setRollPitchControlMode(RollPitchControlMode controlMode) {
        this.rollPitchControlMode = controlMode;
    }

    /** Returns the current {@link YawControlMode}. */
    public YawControlMode getYawControlMode() {
        return this.yawControlMode;
    }

    /**
     * Sets the {@link YawControlMode} mode for the {@link #sendVirtualStickFlightControlData(FlightControlData, CompletionCallback)}
     * method at the flight controller layer.
     */
    public void setYawControlMode(YawControlMode controlMode) {
        this.yawControlMode = controlMode;
    }

    /**
     * Returns the current {@link FlightCoordinateSystem}.
     */
    public FlightCoordinateSystem getRollPitchCoordinateSystem() {
        return this.rollPitchCoordinateSystem;
    }

    /**
     * Sets the {@link FlightCoordinateSystem} mode for the {@link #sendVirtualStickFlightControlData(FlightControlData, CompletionCallback)}
     * method at the flight controller layer.
     */
    public void setRollPitchCoordinateSystem(FlightCoordinateSystem coordinateSystem) {
        this.rollPitchCoordinateSystem = coordinateSystem;
    }

    /**
     * Returns the current {@link VerticalControlMode}.
     */
    public VerticalControlMode getVerticalControlMode() {
        return this.verticalControlMode;
    }

    /**
     * Sets the {@link VerticalControlMode} mode for the {@link #sendVirtualStickFlightControlData(FlightControlData, CompletionCallback)}
     * method at the flight controller layer.
     */
    public void setVerticalControlMode(VerticalControlMode verticalControlMode) {
        this.verticalControlMode = verticalControlMode;
    }

    /**
     * Returns the flight assistant.
     */
    public FlightAssistant getFlightAssistant() {
        return this.flightAssistant;
    }

    /**
     * Returns the compass.
     */
    public Compass getCompass() {
        return this.compass;
    }

    /**
     * Returns the landing gear.
     */
    public LandingGear getLandingGear() {
        return this.landingGear;
    }

    /**
     * Returns the RTK module.
     */
    public RTK getRTK() {
        return this.rtk;
    }

    /**
     * Returns the simulator.
     */
    public Simulator getSimulator() {
        // This returns the process-wide singleton from Simulator.getInstance, not the simulator
        // field, so every controller shares one Simulator.
        return Simulator.getInstance();
    }

    /**
     * Gets the flight limitation max flight height.
     *
     * @param callback Callback to receive params of {@link Integer}-type.
     */
    public void getMaxFlightHeight(final CompletionCallbackWith<Integer> callback) {
        // This is an asynchronous read through the SDK cache. The key string must match the one
        // setMaxFlightHeight writes, or the two would address different values.
        DJISDKCache.getInstance().getValue(FlightControllerBase.buildFlightControllerKey("MaxFlightHeight"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Sets the max flight height in meters.
     *
     * @param maxFlightHeight The flight height in meters to set.
     * @param callback        The callback for the action.
     */
    public void setMaxFlightHeight(int maxFlightHeight, final CompletionCallback callback) {
        // The int is autoboxed to Integer for the cache. No range check is done here, and the
        // value is passed on as given.
        DJISDKCache.getInstance().setValue(FlightControllerBase.buildFlightControllerKey("MaxFlightHeight"), maxFlightHeight, Util.getDefaultSetCallback(callback));
    }


    /**
     * Get the flight limitation max flight radius.
     * @param callback Callback to receive params of {@link Integer}-type.
     */
    public void getMaxFlightRadius(final CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(FlightControllerBase.buildFlightControllerKey("MaxFlightRadius"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Sets flight limitation max flight radius.
     *
     * @param maxFlightRadius Sets the distance from the Home Point to lock the flight.
     * @param callback        Callback for the action.
     */
    public void setMaxFlightRadius(int maxFlightRadius, final CompletionCallback callback) {
        // Setting the radius does not turn the limit on. Enablement is the separate key
        // MaxFlightRadiusEnabled, handled by the two methods below.
        DJISDKCache.getInstance().setValue(FlightControllerBase.buildFlightControllerKey("MaxFlightRadius"), maxFlightRadius, Util.getDefaultSetCallback(callback));
    }

    /**
     * Gets whether flight radius limitation is in effect.
     *
     * @param callback Callback to receive params of {@link Boolean}-typed arguments. {@code true} Indicates
     *                 flight radius limitation in effect.
     */
    public void getMaxFlightRadiusLimitationEnabled(final CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(FlightControllerBase.buildFlightControllerKey("MaxFlightRadiusEnabled"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Enables or disables flight radius limitation.
     *
     * @param enabled  Set to {@code true} to enable flight radius limitation.
     * @param callback Callback for the action.
     */
    public void setMaxFlightRadiusLimitationEnabled(boolean enabled, final CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(FlightControllerBase.buildFlightControllerKey("MaxFlightRadiusEnabled"), enabled, Util.getDefaultSetCallback(callback));
    }
}
