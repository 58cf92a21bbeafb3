/*
 * Holds the names of flight-controller parameters as string constants and turns a chosen name into
 * a FlightControllerKey that wraps a DJISDKCacheKey. A caller picks a constant and passes it to
 * create, which asks KeyHelper.get for a cache key under the component name "FlightController" at
 * sub-component index 0. The other entry, createFlightAssistantKey, asks
 * KeyHelper.getIntelligentFlightAssistantKey instead. Both paths end in createWithCacheKey, the
 * only place the private constructor is called, so every instance comes from one of these
 * factories. No state is kept between calls, and each call builds a new key object.
 */
package dji.keysdk;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FlightControllerKey extends DJIKey {
    /**
     * The string on the right, not the constant's name, is what reaches KeyHelper, and the two
     * often differ: FLY_TIME_IN_SECONDS carries "FlyTime", ORIENTATION_MODE carries "IocMode" and
     * UPWARDS_AVOIDANCE_ENABLED carries "RoofAvoidance". Renaming a constant changes no key, but
     * editing a value changes the key that every caller of that constant gets.
     */
    public static final String ACTIVE_OBSTACLE_AVOIDANCE_ENABLED = "ActiveAvoidanceEnabled";
    public static final String ACTIVE_TRACK_CIRCULAR_SPEED = "ActiveTrackCircularSpeed";
    /**
     * ACTIVE_TRACK_GESTURE_MODE_ENABLED and ADVANCED_GESTURE_CONTROL_ENABLED hold the same string,
     * "AdvancedGestureControlEnabled". Passing either constant to create therefore gives KeyHelper
     * identical input, so the two keys it yields are built the same way.
     */
    public static final String ACTIVE_TRACK_GESTURE_MODE_ENABLED = "AdvancedGestureControlEnabled";
    public static final String ACTIVE_TRACK_GPS_ASSISTANT_ENABLED = "ActiveTrackGPSAssistantEnabled";
    public static final String ACTIVE_TRACK_MODE = "ActiveTrackMode";
    public static final String ADVANCED_GESTURE_CONTROL_ENABLED = "AdvancedGestureControlEnabled";
    public static final String AIRCRAFT_LOCATION = "AircraftLocation";
    public static final String AIRCRAFT_LOCATION_LATITUDE = "AircraftLocationLatitude";
    public static final String AIRCRAFT_LOCATION_LONGITUDE = "AircraftLocationLongitude";
    public static final String AIRCRAFT_NAME = "AircraftName";
    public static final String AIRCRAFT_SHOULD_GO_HOME = "AircraftShouldGoHome";
    public static final String ALTITUDE = "Altitude";
    public static final String ARE_MOTOR_ON = "AreMotorsOn";
    public static final String ATTITUDE_PITCH = "AttitudePitch";
    public static final String ATTITUDE_ROLL = "AttitudeRoll";
    public static final String ATTITUDE_YAW = "AttitudeYaw";
    public static final String BATTERY_PERCENTAGE_NEEDED_TO_GO_HOME = "BatteryPercentageNeededToGoHome";
    public static final String BATTERY_THRESHOLD_BEHAVIOR = "RemainingBattery";
    public static final String BINDING_STATE = "BindingState";
    public static final String CANCEL_GO_HOME = "CancelGoHome";
    public static final String CANCEL_LANDING = "CancelAutoLanding";
    public static final String CANCEL_TAKE_OFF = "CancelTakeOff";
    public static final String COLLISION_AVOIDANCE_ENABLED = "CollisionAvoidanceEnabled";
    public static final String COMPASS_CALIBRATION_STATUS = "CompassCalibrationStatus";
    public static final String COMPASS_HAS_ERROR = "CompassHasError";
    public static final String COMPASS_HEADING = "CompassHeading";
    public static final String COMPASS_IS_CALIBRATING = "CompassIsCalibrating";
    public static final String COMPASS_START_CALIBRATION = "CompassStartCalibration";
    public static final String COMPASS_STOP_CALIBRATION = "CompassStopCalibration";
    /**
     * Letter case and style are not uniform across the values. CONFIRM_LANDING,
     * IS_LANDING_CONFIRMATION_NEEDED, IS_VIRTUAL_STICK_CONTROL_MODE_AVAILABLE and
     * SET_ACTIVE_TRACK_CAMERA start lower-case, and CONTROL_GIMBAL_BEHAVIOR uses underscores,
     * while most values are upper camel case. Each string is passed to KeyHelper exactly as
     * written, so keep its spelling and case unchanged.
     */
    public static final String CONFIRM_LANDING = "confirmLanding";
    public static final String CONFIRM_SMART_RETURN_TO_HOME_REQUEST = "ConfirmSmartReturnToHomeRequest";
    public static final String CONNECTION_FAIL_SAFE_BEHAVIOR = "FlightFailSafeOperation";
    public static final String CONTROL_GIMBAL_BEHAVIOR = "control_gimbal_behavior";
    public static final String CONTROL_MODE = "ControlMode";
    public static final String CURRENT_LAND_IMMEDIATELY_BATTERY = "CurrentLandImmediatelyBattery";
    public static final String DEPLOY_LANDING_GEAR = "DeployLandingGear";
    public static final String DETECTION_SECTORS = "DetectionSectors";
    public static final String ENABLE_1860 = "Enable1860";
    public static final String ENTER_TRANSPORT_MODE = "EnterTransportMode";
    public static final String EXIT_TRANSPORT_MODE = "ExitTransportMode";
    public static final String FLIGHT_MODE = "FlightMode";
    public static final String FLIGHT_MODE_STRING = "FlightModeString";
    public static final String FLY_TIME_IN_SECONDS = "FlyTime";
    public static final String FLY_ZONE_LIMITATION_ENABLED = "GeoFeatureInSimulatorEnabled";
    public static final String GO_HOME_HEIGHT_IN_METERS = "GoHomeAltitude";
    public static final String GO_HOME_STATUS = "GoHomeStatus";
    public static final String GPS_SIGNAL_LEVEL = "GPSSignalLevel";
    public static final String HAS_REACHED_MAX_FLIGHT_HEIGHT = "HasReachedMaxFlightHeight";
    public static final String HAS_REACHED_MAX_FLIGHT_RADIUS = "HasReachedMaxFlightRadius";
    public static final String HOME_LOCATION = "HomeLocation";
    public static final String HOME_LOCATION_LATITUDE = "HomeLocationLatitude";
    public static final String HOME_LOCATION_LONGITUDE = "HomeLocationLongitude";
    public static final String HOME_LOCATION_USING_CURRENT_AIRCRAFT_LOCATION = "HomeLocationUsingCurrentAircraftLocation";
    public static final String HOME_POINT_ALTITUDE = "HomePointAltitude";
    public static final String HOTPOINT_MAX_ACCELERATION = "FlightControllerConfigHotpointMaxAcceleration";
    public static final String HOTPOINT_MIN_RADIUS = "FlightControllerConfigHotpointMinRadius";
    public static final String IMU_COUNT = "ImuCount";
    public static final String IMU_STATE = "IMUState";
    public static final String IMU_STATE_ACCELEROMETER_STATE = "IMUStateAcceleratorState";
    public static final String IMU_STATE_CALIBRATION_PROGRESS = "IMUStateCalibrationProgress";
    public static final String IMU_STATE_GYROSCOPE_STATE = "IMUStateGyroscopeState";
    public static final String INTELLIGENT_FLIGHT_ASSISTANT_GHAVOID_ENABLED = "VisionGHAVoidEnabled";
    public static final String INTELLIGENT_FLIGHT_ASSISTANT_IS_USERAVOID_ENABLE = "IsUserAvoidEnable";
    public static final String IS_ASCENT_LIMITED_BY_OBSTACLE = "IsAscentLimitedByObstacle";
    public static final String IS_AVOIDING_ACTIVE_OBSTACLE_COLLISION = "IsAvoidingActiveObstacleCollision";
    public static final String IS_BRAKING = "IsBraking";
    public static final String IS_FAIL_SAFE = "IsFailSafe";
    public static final String IS_FLIGHT_ASSISTANT_SUPPORTED = "IntelligentFlightAssistantSupported";
    public static final String IS_FLYING = "IsFlying";
    public static final String IS_GOING_HOME = "IsGoingHome";
    public static final String IS_HOME_LOCATION_SET = "IsHomeLocationSet";
    public static final String IS_IMU_PREHEATING = "IsIMUPreheating";
    public static final String IS_LANDING = "IsAutoLanding";
    public static final String IS_LANDING_CONFIRMATION_NEEDED = "isLandingConfirmationNeeded";
    public static final String IS_LANDING_GEAR_MOVABLE = "IsLandingGearMovable";
    public static final String IS_LOWER_THAN_BATTERY_WARNING_THRESHOLD = "IsLowerThanBatteryWarningThreshold";
    public static final String IS_LOWER_THAN_SERIOUS_BATTERY_WARNING_THRESHOLD = "IsLowerThanSeriousBatteryWarningThreshold";
    public static final String IS_ON_BOARD_SDK_AVAILABLE = "IsOnBoardSDKAvailable";
    public static final String IS_PERFORMING_PRECISION_LANDING = "PreciseLandingState";
    public static final String IS_SIMULATOR_ACTIVE = "IsSimulatorStarted";
    public static final String IS_ULTRASONIC_BEING_USED = "IsUltrasonicBeingUsed";
    public static final String IS_VIRTUAL_STICK_CONTROL_MODE_AVAILABLE = "isVirtualStickControlModeAvailable";
    public static final String IS_VISION_POSITIONING_SENSOR_BEING_USED = "IsVisionPositioningSensorBeingUsed";
    public static final String LANDING_GEAR_AUTOMATIC_MOVEMENT_ENABLED = "LandingGearAutomaticMovementEnabled";
    public static final String LANDING_GEAR_MODE = "LandingGearMode";
    public static final String LANDING_GEAR_STATUS = "LandingGearStatus";
    public static final String LANDING_PROTECTION_ENABLED = "LandingProtectionEnabled";
    public static final String LANDING_PROTECTION_STATE = "LandingProtectionState";
    public static final String LEDS_ENABLED = "LEDsEnabled";
    public static final String LOCK_COURSE_USING_CURRENT_HEADING = "LockCourseUsingCurrentDirection";
    public static final String LOW_BATTERY_WARNING_THRESHOLD = "LowBatteryWarningThreshold";
    public static final String MAX_FLIGHT_HEIGHT = "MaxFlightHeight";
    public static final String MAX_FLIGHT_RADIUS = "MaxFlightRadius";
    public static final String MAX_FLIGHT_RADIUS_ENABLED = "MaxFlightRadiusEnabled";
    public static final String MAX_RADIUS_AIRCRAFT_CAN_FLY_AND_GO_HOME = "MaxRadiusAircraftCanFlyAndGoHome";
    public static final String MULTI_MODE_OPEN = "MultiModeOpen";
    public static final String ORIENTATION_MODE = "IocMode";
    public static final String POSITIONING_SOLUTION = "RTKStatus";
    public static final String PRECISION_LANDING_ENABLED = "PreciseLandingEnabled";
    public static final String PRECISION_MODE_ENABLED = "PrecisionModeEnabled";
    public static final String QUICK_SPIN_ENABLED = "QuickSpin";
    public static final String REMAINING_FLIGHT_TIME = "RemainingFlightTime";
    public static final String RESET_MOTOR = "ResetMotor";
    public static final String RETRACT_LANDING_GEAR = "RetractLandingGear";
    public static final String RTK_AIR_ALTITUDE = "RTKAirAltitude";
    public static final String RTK_AIR_LATITUDE = "RTKAirLatitude";
    public static final String RTK_AIR_LONGITUDE = "RTKAirLongitude";
    public static final String RTK_DIRECT_ANGLE = "RTKDirectAngle";
    public static final String RTK_ENABLED = "RTKEnabled";
    public static final String RTK_ERROR = "RTKError";
    public static final String RTK_GROUND_ALTITUDE = "RTKGroundAltitude";
    public static final String RTK_GROUND_BEIDOU_COUNT = "RTKGroundBeidoutCount";
    public static final String RTK_GROUND_BEIDOU_COUNT_IS_ON = "RTKGroundBeidoutCountIsOn";
    public static final String RTK_GROUND_GLONASS_COUNT = "RTKGroundGlonassCount";
    public static final String RTK_GROUND_GLONASS_COUNT_IS_ON = "RTKGroundGlonassCountIsOn";
    public static final String RTK_GROUND_GPS_COUNT = "RTKGroundGPSCount";
    public static final String RTK_GROUND_GPS_COUNT_IS_ON = "RTKGroundGPSCountIsOn";
    public static final String RTK_GROUND_LATITUDE = "RTKGroundLatitude";
    public static final String RTK_GROUND_LONGITUDE = "RTKGroundLongitude";
    public static final String RTK_IS_HEADING_VALID = "RTKDirectEnabled";
    public static final String RTK_MAIN_BEIDOU_COUNT = "RTKMainBeidouCount";
    public static final String RTK_MAIN_BEIDOU_COUNT_IS_ON = "RTKMainBeidouCountIsOn";
    public static final String RTK_MAIN_GLONASS_COUNT = "RTKMainGlonassCount";
    public static final String RTK_MAIN_GLONASS_COUNT_IS_ON = "RTKMainGlonassCountIsOn";
    public static final String RTK_MAIN_GPS_COUNT = "RTKMainGPSCount";
    public static final String RTK_MAIN_GPS_COUNT_IS_ON = "RTKMainGPSCountIsOn";
    public static final String RTK_SATELLITE_BEIDOU_COUNT = "RTKSatelliteBeidouCount";
    public static final String RTK_SATELLITE_BEIDOU_COUNT_IS_ON = "RTKSatelliteBeidouCountIsOn";
    public static final String RTK_SATELLITE_GLONASS_COUNT = "RTKSatelliteGlonassCount";
    public static final String RTK_SATELLITE_GLONASS_COUNT_IS_ON = "RTKSatelliteGlonassCountIsOn";
    public static final String RTK_SATELLITE_GPS_COUNT = "RTKSatelliteGPSCount";
    public static final String RTK_SATELLITE_GPS_COUNT_IS_ON = "RTKSatelliteGPSCountIsOn";
    public static final String SATELLITE_COUNT = "SatelliteCount";
    public static final String SEND_DATA_TO_ON_BOARD_SDK_DEVICE = "SendDataToOnboardSDKDevice";
    public static final String SEND_VIRTUAL_STICK_FLIGHT_CONTROL_DATA = "SendVirtualStickFlightControlData";
    public static final String SERIAL_NUMBER = "SerialNumber";
    public static final String SERIOUS_LOW_BATTERY_WARNING_THRESHOLD = "SeriousLowBatteryWarningThreshold";
    public static final String SET_ACTIVE_TRACK_CAMERA = "setActiveTrackCamera";
    public static final String SIMULATOR_STATE = "SimulatorState";
    public static final String SMART_RETURN_TO_HOME_ENABLED = "SmartReturnToHomeEnabled";
    public static final String START_GO_HOME = "GoHome";
    public static final String START_IMU_CALIBRATION = "StartIMUCalibration";
    public static final String START_IMU_CALIBRATION_WITH_ID = "StartIMUCalibrationWithID";
    public static final String START_LANDING = "AutoLanding";
    public static final String START_SIMULATOR = "StartSimulator";
    public static final String STOP_SIMULATOR = "StopSimulator";
    public static final String SUBCOMPONENT_IMU_KEY = "Imu";
    public static final String TAKE_OFF = "TakeOff";
    public static final String TERRAIN_FOLLOW_MODE_ENABLED = "TerrainFollowModeEnabled";
    public static final String TIME_NEEDED_TO_GO_HOME = "TimeNeededToGoHome";
    public static final String TIME_NEEDED_TO_LAND_FROM_CURRENT_HEIGHT = "TimeNeededToLandFromCurrentHeight";
    public static final String TURN_OFF_MOTORS = "TurnOffMotors";
    public static final String TURN_ON_MOTORS = "TurnOnMotors";
    public static final String ULTRASONIC_ERROR = "UltrasonicError";
    public static final String ULTRASONIC_HEIGHT_IN_METERS = "UltrasonicHeightInMeters";
    public static final String UPWARDS_AVOIDANCE_ENABLED = "RoofAvoidance";
    public static final String URGENT_STOP_MOTOR_MODE = "UrgentStopMotorMode";
    public static final String VELOCITY_X = "VelocityX";
    public static final String VELOCITY_Y = "VelocityY";
    public static final String VELOCITY_Z = "VelocityZ";
    public static final String VIRTUAL_STICK_CONTROL_MODE_ENABLED = "VirtualStickControlModeEnabled";
    public static final String VISION_ASSISTED_POSITIONING_ENABLED = "VisionPositioningEnabled";
    public static final String VISION_SYSTEM_WARNING = "VisionSystemWarning";

    /**
     * Marker for parameters meant to receive one of the flight-controller name constants above.
     * CLASS retention keeps it in the compiled class file but does not expose it through
     * reflection at run time. It has no members and this class never reads it, so any String,
     * including one not listed here, is still accepted.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface FlightControllerParamKey {
    }

    /**
     * A second marker of the same kind, placed on the name that createFlightAssistantKey accepts.
     * Like the first, it has no members and performs no check, so it only documents which names
     * are expected.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface IntelligentFlightAssistantParamKey {
    }

    /**
     * The constructor is private, so outside code cannot wrap an arbitrary cache key and must go
     * through a factory. Its only call is in createWithCacheKey, and it hands the cache key
     * straight to the DJIKey constructor.
     */
    private FlightControllerKey(DJISDKCacheKey cacheKey) {
        super(cacheKey);
    }

    /**
     * Public entry for flight-controller keys that delegates with sub-component index 0. For
     * example, create(FlightControllerKey.ALTITUDE) becomes create("Altitude", 0), which calls
     * KeyHelper.get("FlightController", 0, "Altitude") and wraps the result.
     */
    public static FlightControllerKey create(@FlightControllerParamKey String paramName) {
        return create(paramName, 0);
    }

    /**
     * This overload is private and its only caller passes 0, so every key built on this path uses
     * index 0. The component name "FlightController" is fixed here, and KeyHelper.get receives the
     * component name, the index and the parameter name in that order.
     */
    private static FlightControllerKey create(@FlightControllerParamKey String paramName, int subComponentIndex) {
        return createWithCacheKey(KeyHelper.get("FlightController", subComponentIndex, paramName));
    }

    /**
     * Builds the key through the intelligent-flight-assistant lookup rather than the
     * "FlightController" component path, yet still returns a FlightControllerKey. Which lookup is
     * used depends only on which factory the caller picks, because both factories draw on the same
     * pool of constants.
     */
    public static FlightControllerKey createFlightAssistantKey(@IntelligentFlightAssistantParamKey String paramName) {
        return createFlightAssistantKey(paramName, 0);
    }

    /**
     * Only paramName is passed to KeyHelper.getIntelligentFlightAssistantKey. The cache key it
     * returns is then wrapped in exactly the same way as in create.
     */
    private static FlightControllerKey createFlightAssistantKey(@IntelligentFlightAssistantParamKey String paramName, int subComponentIndex) {
        return createWithCacheKey(KeyHelper.getIntelligentFlightAssistantKey(paramName));
    }

    /**
     * Single point of construction, so both factory paths produce the same kind of object and
     * differ only in the cache key they wrap. A change to how keys are built belongs here, because
     * it then covers both paths at once.
     */
    private static FlightControllerKey createWithCacheKey(DJISDKCacheKey cacheKey) {
        return new FlightControllerKey(cacheKey);
    }
}
