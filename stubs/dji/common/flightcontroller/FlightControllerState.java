// Stand-in for the drone SDK's class FlightControllerState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

import dji.common.model.LocationCoordinate2D;

/**
 * The flight controller's state: a plain holder that the flight controller fills from the pushes it
 * receives (setters) and that the state callback hands out (getters).
 */
public class FlightControllerState {
    /**
     * Failsafe, IMU preheating, vision positioning, ultrasonic error, going home, GPS signal
     * level, attitude, flight mode string, go-home height, home point altitude, orientation mode,
     * multiple mode, both battery warning thresholds and both maximum flight limits can only be
     * set in this stub: nothing reads them back. The SDK's FlightControllerState also gives
     * getters for them, such as isFailsafeEnabled, getAttitude and getGPSSignalLevel.
     */
    private boolean failsafeEnabled;
    private boolean imuPreheating;
    private boolean visionPositioningSensorBeingUsed;
    private boolean ultrasonicHasError;
    private int flightTimeInSeconds;
    private GoHomeExecutionState goHomeExecutionState;
    private int satelliteCount;
    private LocationCoordinate3D aircraftLocation;
    private boolean goingHome;
    private boolean motorsOn;
    private float velocityX;
    private float velocityY;
    private float velocityZ;
    private GPSSignalLevel gpsSignalLevel;
    private BatteryThresholdBehavior batteryThresholdBehavior;
    private boolean lowerThanBatteryWarningThreshold;
    private boolean lowerThanSeriousBatteryWarningThreshold;
    private boolean flying;
    private Attitude attitude;
    private int aircraftHeadDirection;
    private FlightMode flightMode;
    private boolean ultrasonicBeingUsed;
    private float ultrasonicHeightInMeters;
    private String flightModeString;
    private int goHomeHeight;
    private LocationCoordinate2D homeLocation;
    private boolean homeLocationSet;
    private float homePointAltitude;
    private FlightOrientationMode orientationMode;
    private boolean multipleModeOpen;
    private boolean reachedMaxFlightRadius;
    private boolean reachedMaxFlightHeight;
    private GoHomeAssessment goHomeAssessment;

    public interface Callback {
        void onUpdate(FlightControllerState state);
    }

    public void setFailsafeEnabled(boolean failsafeEnabled) {
        this.failsafeEnabled = failsafeEnabled;
    }

    public void setIMUPreheating(boolean imuPreheating) {
        this.imuPreheating = imuPreheating;
    }

    public void setVisionPositioningSensorBeingUsed(boolean used) {
        this.visionPositioningSensorBeingUsed = used;
    }

    public void setDoesUltrasonicHaveError(boolean hasError) {
        this.ultrasonicHasError = hasError;
    }

    public int getFlightTimeInSeconds() {
        return flightTimeInSeconds;
    }

    public void setFlightTimeInSeconds(int flightTimeInSeconds) {
        this.flightTimeInSeconds = flightTimeInSeconds;
    }

    public GoHomeExecutionState getGoHomeExecutionState() {
        return goHomeExecutionState;
    }

    public void setGoHomeExecutionState(GoHomeExecutionState goHomeExecutionState) {
        this.goHomeExecutionState = goHomeExecutionState;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public LocationCoordinate3D getAircraftLocation() {
        return aircraftLocation;
    }

    public void setAircraftLocation(LocationCoordinate3D aircraftLocation) {
        this.aircraftLocation = aircraftLocation;
    }

    public void setGoingHome(boolean goingHome) {
        this.goingHome = goingHome;
    }

    public boolean areMotorsOn() {
        return motorsOn;
    }

    public void setMotorsOn(boolean motorsOn) {
        this.motorsOn = motorsOn;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public float getVelocityZ() {
        return velocityZ;
    }

    public void setVelocityZ(float velocityZ) {
        this.velocityZ = velocityZ;
    }

    public void setGPSSignalLevel(GPSSignalLevel gpsSignalLevel) {
        this.gpsSignalLevel = gpsSignalLevel;
    }

    public BatteryThresholdBehavior getBatteryThresholdBehavior() {
        return batteryThresholdBehavior;
    }

    public void setBatteryThresholdBehavior(BatteryThresholdBehavior batteryThresholdBehavior) {
        this.batteryThresholdBehavior = batteryThresholdBehavior;
    }

    public void setLowerThanBatteryWarningThreshold(boolean lower) {
        this.lowerThanBatteryWarningThreshold = lower;
    }

    public void setLowerThanSeriousBatteryWarningThreshold(boolean lower) {
        this.lowerThanSeriousBatteryWarningThreshold = lower;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public void setAttitude(Attitude attitude) {
        this.attitude = attitude;
    }

    public int getAircraftHeadDirection() {
        return aircraftHeadDirection;
    }

    public void setAircraftHeadDirection(int aircraftHeadDirection) {
        this.aircraftHeadDirection = aircraftHeadDirection;
    }

    public FlightMode getFlightMode() {
        return flightMode;
    }

    public void setFlightMode(FlightMode flightMode) {
        this.flightMode = flightMode;
    }

    public boolean isUltrasonicBeingUsed() {
        return ultrasonicBeingUsed;
    }

    public void setUltrasonicBeingUsed(boolean ultrasonicBeingUsed) {
        this.ultrasonicBeingUsed = ultrasonicBeingUsed;
    }

    public float getUltrasonicHeightInMeters() {
        return ultrasonicHeightInMeters;
    }

    public void setUltrasonicHeightInMeters(float ultrasonicHeightInMeters) {
        this.ultrasonicHeightInMeters = ultrasonicHeightInMeters;
    }

    public void setFlightModeString(String flightModeString) {
        this.flightModeString = flightModeString;
    }

    public void setGoHomeHeight(int goHomeHeight) {
        this.goHomeHeight = goHomeHeight;
    }

    public LocationCoordinate2D getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(LocationCoordinate2D homeLocation) {
        this.homeLocation = homeLocation;
    }

    public boolean isHomeLocationSet() {
        return homeLocationSet;
    }

    public void setHomeLocationSet(boolean homeLocationSet) {
        this.homeLocationSet = homeLocationSet;
    }

    public void setHomePointAltitude(float homePointAltitude) {
        this.homePointAltitude = homePointAltitude;
    }

    public void setOrientationMode(FlightOrientationMode orientationMode) {
        this.orientationMode = orientationMode;
    }

    public void setMultipModeOpen(boolean multipleModeOpen) {
        this.multipleModeOpen = multipleModeOpen;
    }

    public void setHasReachedMaxFlightRadius(boolean reached) {
        this.reachedMaxFlightRadius = reached;
    }

    public void setHasReachedMaxFlightHeight(boolean reached) {
        this.reachedMaxFlightHeight = reached;
    }

    public GoHomeAssessment getGoHomeAssessment() {
        return goHomeAssessment;
    }

    public void setGoHomeAssessment(GoHomeAssessment goHomeAssessment) {
        this.goHomeAssessment = goHomeAssessment;
    }

    private boolean landingConfirmationNeeded;

    /** True while the aircraft waits for the landing to be confirmed. */
    public boolean isLandingConfirmationNeeded() {
        return landingConfirmationNeeded;
    }

    public void setLandingConfirmationNeeded(boolean landingConfirmationNeeded) {
        this.landingConfirmationNeeded = landingConfirmationNeeded;
    }
}
