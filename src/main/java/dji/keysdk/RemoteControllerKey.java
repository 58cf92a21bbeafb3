/*
 * Builds keys for remote-controller parameters in the shared SDK cache, for use with KeyManager.
 * Each public constant is a parameter name. create passes that name, component index 0 and the
 * private component name to KeyHelper, which returns the cache key that a new instance then wraps.
 * Because the constructor and the indexed overload are private, every key built here refers to
 * component index 0.
 */
package dji.keysdk;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RemoteControllerKey extends DJIKey {
    /**
     * Each constant's value, not its field name, is what reaches KeyHelper, so editing a value
     * changes the parameter a key refers to.
     */
    public static final String CUSTOM_BUTTON_1 = "CustomButton1";
    public static final String CUSTOM_BUTTON_2 = "CustomButton2";
    public static final String RECORD_BUTTON = "RecordButton";
    public static final String PLAYBACK_BUTTON = "PlaybackButton";
    public static final String PAUSE_BUTTON = "PauseButton";
    public static final String GO_HOME_BUTTON = "GoHomeButton";
    public static final String FIVE_D_BUTTON = "FiveDButton";
    public static final String SHUTTER_BUTTON = "ShutterButton";
    public static final String LEFT_WHEEL = "LeftWheel";
    public static final String RIGHT_WHEEL = "RightWheel";
    public static final String TRANSFORMATION_SWITCH = "TransformationSwitch";
    public static final String FLIGHT_MODE_SWITCH_POSITION = "FlightModeSwitchPosition";
    public static final String PAIRING_STATE = "PairingState";
    public static final String REQUEST_GIMBAL_CONTROL = "RequestGimbalControl";
    public static final String AVAILABLE_MASTERS = "AvailableMasters";
    public static final String START_PAIRING = "StartPairing";
    public static final String STOP_PAIRING = "StopPairing";
    public static final String RESPONSE_TO_REQUEST_FOR_GIMBAL_CONTROL = "ResponseToRequestForGimbalControl";
    public static final String CHARGE_REMAINING = "ChargeRemaining";
    public static final String IS_MASTER_SLAVE_MODE_SUPPORTED = "IsMasterSlaveModeSupported";
    public static final String IS_MASTER_SLAVE_MODE_V2_SUPPORTED = "IsMasterSlaveModeV2Supported";
    public static final String MASTER_SLAVE_STATE = "MasterSlaveState";
    public static final String MASTER_LIST = "MasterList";
    public static final String CONNECTED_MASTER_CREDENTIALS = "ConnectedMasterCredentials";
    public static final String START_SEARCH_MASTER = "StartSearchMaster";
    public static final String STOP_MASTER_SEARCHING = "StopMasterSearching";
    public static final String GET_MASTER_AUTH_CODE = "GetMasterAuthCode";
    public static final String SET_MASTER_AUTH_CODE = "SetMasterAuthCode";
    public static final String SLAVE_LIST = "SlaveList";
    public static final String MASTER_SEARCHING_STATE = "MasterSearchingState";
    /**
     * These values differ from their neighbours in case. They are passed as written, so their
     * exact spelling must be kept.
     */
    public static final String CONNECT_TO_MASTER_WITH_ID = "connectToMasterWithID";
    public static final String CONNECT_TO_MASTER = "connectToMaster";
    public static final String GIMBAL_CONTROL_SPEED_COEFFICIENT = "GimbalControlSpeedCoefficient";
    public static final String CHARGE_MOBILE_MODE = "ChargeMobileMode";
    public static final String SERIAL_NUMBER = "SerialNumber";
    public static final String NAME = "Name";
    public static final String DISPLAY_NAME = "DisplayName";
    public static final String PASSWORD = "Password";
    /**
     * The professional-controller names here use snake case and go to KeyHelper exactly as
     * written.
     */
    public static final String RESET_PROFESSIONAL_RC = "reset_professional_rc";
    public static final String GET_FULL_CONFIG_OF_PROFESSIONAL_RC = "get_full_config_of_professional_rc";
    /**
     * The field name mentions the professional controller but the value is just commit_changes,
     * and only the value is used in a key.
     */
    public static final String COMMIT_CHANGES_FOR_PROFESSIONAL_RC = "commit_changes";
    public static final String CUSTOM_GIMBAL_MAPPING = "CustomGimbalMapping";
    public static final String AIRCRAFT_CUSTOM_MAPPING = "AircraftCustomMapping";
    public static final String LEFT_STICK_VALUE = "LeftStickValue";
    public static final String RIGHT_STICK_VALUE = "RightStickValue";
    public static final String BUTTON_EVENT_OF_PROFESSIONAL_RC = "buttonEventOfProfessionalRc";
    public static final String LEFT_WHEEL_GIMBAL_CONTROL_AXIS = "LeftWheelGimbalControlAxis";
    public static final String CUSTOM_BUTTON_TAGS = "CustomButtonTags";
    public static final String SET_SINGLE_CONFIG_OF_PROFESSIONAL_RC = "set_single_config_of_professional_rc";
    public static final String GET_SINGLE_CONFIG_OF_PROFESSIONAL_RC = "get_single_config_of_professional_rc";
    public static final String GIMBAL_MAPPING_STYLE = "GimbalMappingStyle";
    public static final String AIRCRAFT_MAPPING_STYLE = "AircraftMappingStyle";
    public static final String IS_FOCUS_CONTROLLER_SUPPORTED = "IsFocusControllerSupported";
    public static final String FOCUS_CONTROLLER_CONTROL_TYPE = "FocusControllerControlType";
    public static final String FOCUS_CONTROLLER_DIRECTION = "FocusControllerDirection";
    public static final String FOCUS_CONTROLLER_IS_WORKING = "FocusControllerIsWorking";
    public static final String GPS_DATA = "GPSData";
    public static final String MODE = "Mode";
    /**
     * Private here, so outside code cannot read the component name of these keys directly.
     */
    private static final String COMPONENT_KEY = "RemoteController";

    /**
     * Kept in class files only and has no members; it marks which arguments are parameter names
     * without a run-time check.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface RemoteControllerParamKey {
    }

    /**
     * Private, so instances come only from the factory methods below.
     */
    private RemoteControllerKey(DJISDKCacheKey cacheKey) {
        super(cacheKey);
    }

    /**
     * Always targets component index 0, and there is no public way to pick another index.
     */
    public static RemoteControllerKey create(@RemoteControllerParamKey String paramKey) {
        return create(paramKey, 0);
    }

    /**
     * Called only from create(String), so index is 0 in every call made here.
     */
    private static RemoteControllerKey create(@RemoteControllerParamKey String paramKey, int index) {
        return createWithCacheKey(KeyHelper.get(COMPONENT_KEY, index, paramKey));
    }

    /**
     * Wraps an already built cache key without checking it.
     */
    private static RemoteControllerKey createWithCacheKey(DJISDKCacheKey cacheKey) {
        return new RemoteControllerKey(cacheKey);
    }
}
