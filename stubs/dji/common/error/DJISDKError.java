// Stand-in for the drone SDK's class DJISDKError, missing from this repo (the SDK's internals are not available here).
package dji.common.error;

public class DJISDKError extends DJIError {
    public static final DJISDKError REGISTRATION_SUCCESS = new DJISDKError("Registration success");
    public static final DJISDKError REGISTRATION_INVALID_UUID = new DJISDKError("Registration: invalid UUID");
    public static final DJISDKError REGISTRATION_AESENCRYPT_ERROR = new DJISDKError("Registration: encryption error");
    public static final DJISDKError EMPTY_APP_KEY = new DJISDKError("Empty app key");
    public static final DJISDKError INVALID_APP_KEY = new DJISDKError("Invalid app key");
    public static final DJISDKError INVALID_METADATA = new DJISDKError("Invalid metadata");
    public static final DJISDKError APP_KEY_NOT_EXIST = new DJISDKError("App key does not exist");
    public static final DJISDKError APP_KEY_PROHIBITED = new DJISDKError("App key prohibited");
    public static final DJISDKError APP_KEY_INVALID_PLATFORM = new DJISDKError("App key invalid for this platform");
    public static final DJISDKError APP_KEY_LEVEL_NOT_PERMITTED = new DJISDKError("App key level not permitted");
    public static final DJISDKError MAX_ACTIVATION_COUNT_REACHED = new DJISDKError("Maximum activation count reached");
    public static final DJISDKError BUNDLE_NOT_MATCH = new DJISDKError("Bundle does not match");
    public static final DJISDKError COULD_NOT_CONNECT_TO_INTERNET = new DJISDKError("Could not connect to internet");
    public static final DJISDKError HTTP_TIMEOUT = new DJISDKError("HTTP timeout");
    public static final DJISDKError SERVER_PARSE_FAILURE = new DJISDKError("Server parse failure");
    public static final DJISDKError SERVER_WRITE_FAILURE = new DJISDKError("Server write failure");
    public static final DJISDKError SERVER_DATA_ABNORMAL = new DJISDKError("Server data abnormal");
    public static final DJISDKError DEVICE_NOT_FOUND = new DJISDKError("Device not found");

    protected DJISDKError(String description) {
        super(description);
    }
}
