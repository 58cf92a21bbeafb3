/*
 * Tracks one flight at a time from flight-controller state updates and reports a FlightStart and a
 * FlightEnd analytics event to the analytics engine. notifyCurrentFlightControllerStateChange is
 * the main entry: each state updates running maximums, minimums, means, distance, battery-warning
 * flags and the flight-mode log, and drives a LANDED/FLYING state machine whose transitions call
 * startFlight and endFlight. Each event waits for its payload snapshot plus a second input: the
 * remote controller battery level for FlightStart, delivered by callbacks that
 * refreshProductInformation registers, and the go-home result for FlightEnd. Most figures are
 * static fields reached through the singleton, and init must run before state updates because it
 * sets the starting state and creates the lists that later calls append to.
 */
package dji.internal.analytics.helper;

import dji.common.flightcontroller.BatteryThresholdBehavior;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.GoHomeExecutionState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.SmartRTHState;
import dji.common.remotecontroller.ChargeRemaining;
import dji.common.remotecontroller.GPSData;
import dji.common.util.LocationUtils;
import dji.internal.analytics.DJIAnalyticsEngine;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton holder: per-flight figures sit in static fields while the payload maps, logs and
 * readiness flags belong to the instance, and the same reset methods clear both kinds.
 */
public class DJIAnalyticsFlightStatusManager {
    private static final String DEFAULT_STRING_VALUE = "N/A";
    private static final String TAG = "DJIAnalyticsFlightStatusManager";
    /**
     * Running means weighted by stateCount, so every received state counts equally.
     */
    private static double averageAltitude = 0.0d;
    private static double averageHorizontalVelocity = 0.0d;
    /**
     * Stays null until init sets LANDED, so neither flight transition can fire before init.
     */
    private static FLIGHT_STATE currentFlightState;
    private static double currentLattitudeFromAircraft;
    private static double currentLongitudeFromAircraft;
    private static boolean didLowBatteryTrigger;
    private static boolean didVeryLowBatteryTrigger;
    private static int disconnectsCount = 0;
    private static long flightEndTime;
    private static long flightStartTime;
    private static FLIGHT_TYPE flightType;
    private static boolean isGoHomeSuccessful = false;
    private static boolean isShouldGoHomeTriggered = false;
    /**
     * Zero means no disconnect has been marked since the last reset, and markProductConnect then
     * logs nothing.
     */
    private static long lastDisconnectStartingTime = 0;
    private static double lastHorizontalVelocity;
    /**
     * Holds epoch milliseconds as a double; zero means no earlier sample, so the first sample adds
     * no distance.
     */
    private static double lastHorizontalVelocityChangeTime;
    private static double maxAltitude;
    private static double maxHorizontalVelocity;
    private static double maxVerticalVelocity;
    private static double minAltitude;
    private static double minVerticalVelocity;
    private static int numberOfSatellitesFromAircraft;
    private static int numberOfSatellitesFromRC;
    private static BaseProduct product;
    private static int productBatteryLevel;
    private static int rcBatteryLevel;
    private static DJIAnalyticsFlightStatusManager sInstance = null;
    private static double startingLattitudeFromAircraft;
    private static double startingLongitudeFromAircraft;
    private static boolean startingPositionSet;
    /**
     * Kept as a double so the running-mean weights divide in floating point.
     */
    private static double stateCount = 0.0d;
    private static double totalFlightDistance = 0.0d;
    /**
     * Payload maps are reused across flights and only overwritten key by key, so a key such as
     * didAircraftCompleteGoHome keeps its last value until destroy clears the map.
     */
    private final Map<String, Object> flightEndPayLoad = new ConcurrentHashMap();
    private final Map<String, Object> flightStartPayLoad = new ConcurrentHashMap();
    private List<Map<String, Object>> flightDisconnectsLog;
    /**
     * Set when the end snapshot is built and cleared once FlightEnd is sent or a new flight resets
     * it.
     */
    private boolean flightEndInstantDataReady = false;
    private List<Map<String, Object>> flightModesLog;
    private boolean flightStartInstantDataReady = false;
    private boolean isGoHomeSuccessfulReady = false;
    private FlightMode lastFlightMode;
    /**
     * Only resetFlightStartStats clears this, and that runs only from init, so after the first
     * charge update it stays true for later flights.
     */
    private boolean rcBatteryLevelReady = false;

    private enum FLIGHT_STATE {
        LANDED,
        FLYING
    }

    private enum FLIGHT_TYPE {
        UNKNOWN,
        MANUAL,
        AUTO,
        MISSION,
        CRASH
    }

    private DJIAnalyticsFlightStatusManager() {
    }

    public static synchronized DJIAnalyticsFlightStatusManager getInstance() {
        if (sInstance == null) {
            sInstance = new DJIAnalyticsFlightStatusManager();
        }
        return sInstance;
    }

    /**
     * Groups flight modes into categories: automatic takeoff, go-home and landing give AUTO;
     * follow-me, hot point, waypoint, tap-fly and active track give MISSION; null gives UNKNOWN;
     * every other mode, FlightMode.UNKNOWN included, falls to MANUAL.
     */
    private FLIGHT_TYPE mapFlightControllerFlightModeToFlightStats(FlightMode newFlightMode) {
        if (newFlightMode == null) {
            return FLIGHT_TYPE.UNKNOWN;
        }
        switch (newFlightMode) {
            case AUTO_TAKEOFF:
                return FLIGHT_TYPE.AUTO;
            case GO_HOME:
                return FLIGHT_TYPE.AUTO;
            case AUTO_LANDING:
                return FLIGHT_TYPE.AUTO;
            case GPS_FOLLOW_ME:
                return FLIGHT_TYPE.MISSION;
            case GPS_HOT_POINT:
                return FLIGHT_TYPE.MISSION;
            case GPS_WAYPOINT:
                return FLIGHT_TYPE.MISSION;
            case TAP_FLY:
                return FLIGHT_TYPE.MISSION;
            case ACTIVE_TRACK:
                return FLIGHT_TYPE.MISSION;
            default:
                return FLIGHT_TYPE.MANUAL;
        }
    }

    /**
     * Records the mode ordinal and seconds since flightStartTime, so a mode entered 2500 ms after
     * takeoff is logged at 2.5; a null mode is stored as the UNKNOWN ordinal.
     */
    private void logFlightModeUsage(FlightMode flightMode) {
        Map<String, Object> flightModeInfo = new HashMap<>();
        flightModeInfo.put("flightModeType", (flightMode != null ? flightMode : FlightMode.UNKNOWN).ordinal());
        flightModeInfo.put("flightModeTimeActivated", (System.currentTimeMillis() - flightStartTime) / 1000.0d);
        this.flightModesLog.add(flightModeInfo);
    }

    /**
     * Logs only when the category changes: going from GPS_WAYPOINT to TAP_FLY updates
     * lastFlightMode but adds no entry, since both map to MISSION.
     */
    private void notifyFlightModeChange(FlightMode currentFlightMode) {
        this.lastFlightMode = currentFlightMode;
        FLIGHT_TYPE flightTypeEnum = mapFlightControllerFlightModeToFlightStats(currentFlightMode);
        if (flightType != flightTypeEnum) {
            flightType = flightTypeEnum;
            logFlightModeUsage(currentFlightMode);
        }
    }

    /**
     * Resetting first gives a fresh flightStartTime and empty logs; the start snapshot is then
     * taken and sent only if the battery level is already known, and the mode active at takeoff is
     * logged at about zero seconds.
     */
    private void startFlight() {
        resetFlightEndStats();
        getFlightStartInstantData();
        checkAndSendFlightStartEvent(true);
        logFlightModeUsage(this.lastFlightMode);
    }

    private void endFlight() {
        // Flushes any start event still waiting for the battery level before the end snapshot, so
        // FlightStart is never held back past landing; the end event itself still waits for the
        // go-home result.
        checkAndSendFlightStartEvent(false);
        flightEndTime = System.currentTimeMillis();
        getFlightEndInstantData();
        checkAndSendFlightEndEvent(true);
    }

    /**
     * Captures the latest satellite counts, category and aircraft battery level at takeoff; the
     * controller battery level is added by the charge callback instead.
     */
    private void getFlightStartInstantData() {
        this.flightStartPayLoad.put("aircraftNumberOfGPSSatellites", numberOfSatellitesFromAircraft);
        this.flightStartPayLoad.put("remoteControllerNumberOfGPSSatellites", numberOfSatellitesFromRC);
        this.flightStartPayLoad.put("flightMode", flightType.ordinal());
        this.flightStartPayLoad.put("aircraftBatteryLevel", productBatteryLevel);
        this.flightStartInstantDataReady = true;
    }

    /**
     * Clears the takeoff inputs; called only from init, so between flights the last known counts
     * and battery levels carry over.
     */
    private void resetFlightStartStats() {
        this.rcBatteryLevelReady = false;
        numberOfSatellitesFromRC = 0;
        numberOfSatellitesFromAircraft = 0;
        flightType = FLIGHT_TYPE.UNKNOWN;
        startingLongitudeFromAircraft = 0.0d;
        startingLattitudeFromAircraft = 0.0d;
        currentLattitudeFromAircraft = 0.0d;
        currentLongitudeFromAircraft = 0.0d;
        productBatteryLevel = 0;
        rcBatteryLevel = 0;
        startingPositionSet = false;
    }

    /**
     * Extremes start at sentinels so the first sample replaces them; runs at init and at every
     * takeoff.
     */
    private void resetFlightEndStats() {
        stateCount = 0.0d;
        maxAltitude = -Double.MAX_VALUE;
        minAltitude = Double.MAX_VALUE;
        maxHorizontalVelocity = Double.MIN_VALUE;
        maxVerticalVelocity = Double.MIN_VALUE;
        minVerticalVelocity = Double.MAX_VALUE;
        averageHorizontalVelocity = 0.0d;
        averageAltitude = 0.0d;
        disconnectsCount = 0;
        lastDisconnectStartingTime = 0;
        isGoHomeSuccessful = false;
        isShouldGoHomeTriggered = false;
        didLowBatteryTrigger = false;
        didVeryLowBatteryTrigger = false;
        this.isGoHomeSuccessfulReady = false;
        this.flightEndInstantDataReady = false;
        totalFlightDistance = 0.0d;
        // Disconnect start times and mode activation times are measured from this moment, so they
        // are relative to takeoff.
        flightStartTime = System.currentTimeMillis();
        if (this.flightModesLog == null) {
            this.flightModesLog = new ArrayList();
        } else {
            this.flightModesLog.clear();
        }
        if (this.flightDisconnectsLog == null) {
            this.flightDisconnectsLog = new ArrayList();
        } else {
            this.flightDisconnectsLog.clear();
        }
        // Clearing the flag makes the first location after takeoff the new starting point for the
        // displacement.
        startingPositionSet = false;
        totalFlightDistance = 0.0d;
    }

    private void getFlightEndInstantData() {
        // Whole seconds, truncated by integer division: 95,800 ms gives 95.
        long totalFlightTime = (flightEndTime - flightStartTime) / 1000;
        this.flightEndPayLoad.put("totalFlightTime", totalFlightTime);
        // Both logs go in by reference, so the next takeoff's reset empties the same lists this
        // payload holds.
        this.flightEndPayLoad.put("flightModes", this.flightModesLog);
        this.flightEndPayLoad.put("maximumAltitude", maxAltitude);
        this.flightEndPayLoad.put("minimumAltitude", minAltitude);
        this.flightEndPayLoad.put("averageAltitude", averageAltitude);
        this.flightEndPayLoad.put("maximumHorizontalPlanarVelocity", maxHorizontalVelocity);
        this.flightEndPayLoad.put("averageHorizontalPlanarVelocity", averageHorizontalVelocity);
        this.flightEndPayLoad.put("maximumVerticalVelocity", maxVerticalVelocity);
        this.flightEndPayLoad.put("disconnectsCount", disconnectsCount);
        this.flightEndPayLoad.put("disconnectDurations", this.flightDisconnectsLog);
        this.flightEndPayLoad.put("totalFlightDistance", totalFlightDistance);
        this.flightEndPayLoad.put("didLowBatteryWarningLevelsTrigger", didLowBatteryTrigger);
        this.flightEndPayLoad.put("didVeryLowBatteryWarningTrigger", didVeryLowBatteryTrigger);
        this.flightEndPayLoad.put("flightEndingType", flightType.ordinal());
        this.flightEndPayLoad.put("aircraftBatteryLevel", productBatteryLevel);
        this.flightEndPayLoad.put("remoteControllerBatteryLevel", rcBatteryLevel);
        // Straight-line distance from the first position recorded after takeoff to the latest one;
        // note the helper takes longitude before latitude for each point.
        double homeToCurrentLocationDisplacement = LocationUtils.getDistanceInMeterFromTwoGPSLocations(startingLongitudeFromAircraft, startingLattitudeFromAircraft, currentLongitudeFromAircraft, currentLattitudeFromAircraft);
        this.flightEndPayLoad.put("aircraftDisplacement", homeToCurrentLocationDisplacement);
        this.flightEndInstantDataReady = true;
    }

    private void printFlightStartStats() {
    }

    private void printFlightEndStats() {
        long totalFlightTime = (flightEndTime - flightStartTime) / 1000;
    }

    /**
     * Reads data only when the current product is an Aircraft with a flight controller, so
     * refreshProductInformation must have set product first.
     */
    private void updateFlightControllerInfo(FlightControllerState flightControllerState) {
        if ((product instanceof Aircraft) && ((Aircraft) product).getFlightController() != null) {
            numberOfSatellitesFromAircraft = flightControllerState.getSatelliteCount();
            LocationCoordinate3D currentLocation = flightControllerState.getAircraftLocation();
            if (currentLocation != null) {
                currentLongitudeFromAircraft = currentLocation.getLongitude();
                currentLattitudeFromAircraft = currentLocation.getLatitude();
                if (!startingPositionSet) {
                    startingLongitudeFromAircraft = currentLongitudeFromAircraft;
                    startingLattitudeFromAircraft = currentLattitudeFromAircraft;
                    startingPositionSet = true;
                }
            }
        }
    }

    private void updateProductInfo() {
    }

    private void updateRemoteControllerInfo() {
        // Registers both callbacks only when the remote controller reports connected; each refresh
        // registers fresh callbacks.
        if ((product instanceof Aircraft) && ((Aircraft) product).getRemoteController() != null && ((Aircraft) product).getRemoteController().isConnected()) {
            RemoteController remoteController = ((Aircraft) product).getRemoteController();
            remoteController.setGPSDataCallback(new GPSData.Callback() {
                @Override
                public void onUpdate(GPSData gpsData) {
                    // Null GPS updates are ignored so the last satellite count is kept.
                    if (gpsData != null) {
                        DJIAnalyticsFlightStatusManager.numberOfSatellitesFromRC = gpsData.getSatelliteCount();
                    }
                }
            });
            remoteController.setChargeRemainingCallback(new ChargeRemaining.Callback() {
                @Override
                public void onUpdate(ChargeRemaining chargeRemaining) {
                    // Each charge update refreshes the start payload and retries the send, which
                    // succeeds once the takeoff snapshot exists.
                    DJIAnalyticsFlightStatusManager.rcBatteryLevel = chargeRemaining.getRemainingChargeInPercent();
                    DJIAnalyticsFlightStatusManager.this.flightStartPayLoad.put("remoteControllerBatteryLevel", DJIAnalyticsFlightStatusManager.rcBatteryLevel);
                    DJIAnalyticsFlightStatusManager.this.rcBatteryLevelReady = true;
                    DJIAnalyticsFlightStatusManager.this.checkAndSendFlightStartEvent(true);
                }
            });
        }
    }

    // When isRcInstant is true the event also waits for the remote controller battery level.
    private void checkAndSendFlightStartEvent(boolean isRcInstant) {
        if (isRcInstant) {
            // Clearing the ready flag before sending means one snapshot yields at most one
            // FlightStart event.
            if (this.rcBatteryLevelReady && this.flightStartInstantDataReady) {
                this.flightStartInstantDataReady = false;
                DJIAnalyticsEngine.getInstance().track("FlightStart", "Flight", this.flightStartPayLoad);
                return;
            }
            return;
        }
        if (this.flightStartInstantDataReady) {
            this.flightStartInstantDataReady = false;
            DJIAnalyticsEngine.getInstance().track("FlightStart", "Flight", this.flightStartPayLoad);
        }
    }

    // When isAircraftInstant is true the event also waits for the go-home result.
    private void checkAndSendFlightEndEvent(boolean isAircraftInstant) {
        if (isAircraftInstant) {
            // Clearing the ready flag before sending means one snapshot yields at most one
            // FlightEnd event.
            if (this.flightEndInstantDataReady && this.isGoHomeSuccessfulReady) {
                this.flightEndInstantDataReady = false;
                DJIAnalyticsEngine.getInstance().track("FlightEnd", "Flight", this.flightEndPayLoad);
                return;
            }
            return;
        }
        // Sends without the go-home result; called this way once a non-completed result has been
        // recorded.
        if (this.flightEndInstantDataReady) {
            this.flightEndInstantDataReady = false;
            DJIAnalyticsEngine.getInstance().track("FlightEnd", "Flight", this.flightEndPayLoad);
        }
    }

    /**
     * Empties both payloads and drops the mode log; the disconnect log and static figures are left
     * as they are, and init or the next takeoff's reset recreates the mode log.
     */
    public void destroy() {
        if (this.flightStartPayLoad != null) {
            this.flightStartPayLoad.clear();
        }
        if (this.flightModesLog != null) {
            this.flightModesLog.clear();
            this.flightModesLog = null;
        }
        if (this.flightEndPayLoad != null) {
            this.flightEndPayLoad.clear();
        }
    }

    /**
     * Starts in LANDED so the first flying state triggers startFlight, and creates the logs
     * through the reset.
     */
    public void init() {
        currentFlightState = FLIGHT_STATE.LANDED;
        this.lastFlightMode = FlightMode.UNKNOWN;
        resetFlightEndStats();
        resetFlightStartStats();
    }

    public void markProductConnect() {
        // Logs only after a marked disconnect, in whole seconds: a drop 30.4 s after takeoff
        // lasting 2.9 s gives start 30 and duration 2.
        if (lastDisconnectStartingTime != 0) {
            long currentConnectTime = System.currentTimeMillis();
            long disconnectDuration = (currentConnectTime - lastDisconnectStartingTime) / 1000;
            long disconnectTime = (lastDisconnectStartingTime - flightStartTime) / 1000;
            Map<String, Object> disconnectInfo = new HashMap<>();
            disconnectInfo.put("disconnectDuration", disconnectDuration);
            disconnectInfo.put("disconnectStartTime", disconnectTime);
            this.flightDisconnectsLog.add(disconnectInfo);
        }
    }

    public void markProductDisconnect() {
        // Counts every disconnect whether or not a reconnect is later logged.
        disconnectsCount++;
        lastDisconnectStartingTime = System.currentTimeMillis();
    }

    public void notifyCurrentFlightControllerStateChange(FlightControllerState flightControllerState) {
        if (flightControllerState != null) {
            double velocityX = flightControllerState.getVelocityX();
            double velocityY = flightControllerState.getVelocityY();
            // Planar speed from the X and Y components: 3 and 4 give 5.
            double horizontalVelocity = Math.sqrt((velocityX * velocityX) + (velocityY * velocityY));
            // Example of the mean below: after two states averaging 4, a speed of 7 gives 4 × 2/3
            // + 7/3 = 5.
            maxHorizontalVelocity = Math.max(maxHorizontalVelocity, horizontalVelocity);
            // Running mean over all received states
            averageHorizontalVelocity = (averageHorizontalVelocity * (stateCount / (stateCount + 1.0d))) + (horizontalVelocity / (stateCount + 1.0d));
            double verticalVelocity = flightControllerState.getVelocityZ();
            // Positive Z samples feed the maximum, zero or negative ones the minimum.
            if (verticalVelocity > 0.0d) {
                maxVerticalVelocity = Math.max(maxVerticalVelocity, verticalVelocity);
            } else {
                minVerticalVelocity = Math.min(minVerticalVelocity, verticalVelocity);
            }
            double currentVelocityChangeTime = System.currentTimeMillis();
            if (lastHorizontalVelocityChangeTime != 0.0d) {
                // Adds the previous speed times the elapsed time: 5 m/s over 200 ms adds 1.0 m.
                totalFlightDistance = Math.abs((currentVelocityChangeTime - lastHorizontalVelocityChangeTime) / 1000.0d * lastHorizontalVelocity) + totalFlightDistance;
            }
            lastHorizontalVelocity = horizontalVelocity;
            lastHorizontalVelocityChangeTime = currentVelocityChangeTime;
            LocationCoordinate3D aircraftLocation = flightControllerState.getAircraftLocation();
            if (aircraftLocation != null) {
                double aircraftAltitude = aircraftLocation.getAltitude();
                maxAltitude = Math.max(aircraftAltitude, maxAltitude);
                minAltitude = Math.min(aircraftAltitude, minAltitude);
                averageAltitude = (averageAltitude * (stateCount / (stateCount + 1.0d))) + (aircraftAltitude / (stateCount + 1.0d));
            }
            // Incremented after both means so they use the count of earlier states as their
            // weight.
            stateCount += 1.0d;
            // Takeoff needs motors on and flying, landing needs both off; mixed states change
            // nothing, and each transition fires only from the opposite state.
            boolean isFlying = flightControllerState.areMotorsOn() && flightControllerState.isFlying();
            boolean didLanded = !flightControllerState.areMotorsOn() && !flightControllerState.isFlying();
            if (didLanded && currentFlightState == FLIGHT_STATE.FLYING) {
                currentFlightState = FLIGHT_STATE.LANDED;
                endFlight();
            } else if (isFlying && currentFlightState == FLIGHT_STATE.LANDED) {
                currentFlightState = FLIGHT_STATE.FLYING;
                startFlight();
            }
            // A completed go-home marks success and sends only if the end snapshot is ready;
            // otherwise, once a landing snapshot exists and the aircraft is not descending to
            // ground, failure is recorded and FlightEnd is sent without waiting.
            if (flightControllerState.getGoHomeExecutionState().equals(GoHomeExecutionState.COMPLETED)) {
                isGoHomeSuccessful = true;
                this.flightEndPayLoad.put("didAircraftCompleteGoHome", isGoHomeSuccessful);
                this.isGoHomeSuccessfulReady = true;
                checkAndSendFlightEndEvent(true);
            } else if (this.flightEndInstantDataReady && !flightControllerState.getGoHomeExecutionState().equals(GoHomeExecutionState.GO_DOWN_TO_GROUND)) {
                isGoHomeSuccessful = false;
                this.flightEndPayLoad.put("didAircraftCompleteGoHome", isGoHomeSuccessful);
                this.isGoHomeSuccessfulReady = true;
                checkAndSendFlightEndEvent(false);
            }
            // Low-battery warning counts when smart return-to-home was executed or cancelled while
            // the threshold behaviour is GO_HOME; both flags stay set until the next takeoff.
            if ((flightControllerState.getGoHomeAssessment().getSmartRTHState() == SmartRTHState.EXECUTED || flightControllerState.getGoHomeAssessment().getSmartRTHState() == SmartRTHState.CANCELLED) && flightControllerState.getBatteryThresholdBehavior() == BatteryThresholdBehavior.GO_HOME) {
                didLowBatteryTrigger = true;
            }
            if (flightControllerState.getBatteryThresholdBehavior() == BatteryThresholdBehavior.LAND_IMMEDIATELY) {
                didVeryLowBatteryTrigger = true;
            }
            // Position and mode handling run after the takeoff check, so a mode change arriving
            // with takeoff is logged after the takeoff entry.
            updateFlightControllerInfo(flightControllerState);
            FlightMode newFlightMode = flightControllerState.getFlightMode();
            if (this.lastFlightMode != newFlightMode) {
                notifyFlightModeChange(newFlightMode);
            }
        }
    }

    /**
     * Must run before state updates matter, since the flight-controller and remote-controller
     * readers both check this product's type.
     */
    public void refreshProductInformation() {
        product = DJISDKManager.getInstance().getProduct();
        updateRemoteControllerInfo();
        updateProductInfo();
    }
}
