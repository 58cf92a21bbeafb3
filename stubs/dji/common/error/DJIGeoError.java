// Stand-in for the drone SDK's class DJIGeoError, missing from this repo (the SDK's internals are not available here).
package dji.common.error;

public class DJIGeoError extends DJIError {
    public static final DJIGeoError NO_DATA_IN_DATABASE = new DJIGeoError("No data in database");
    public static final DJIGeoError ACCOUNT_NOT_LOGGED_IN_OR_NOT_AUTHORIZED = new DJIGeoError("Account not logged in or not authorized");
    public static final DJIGeoError COULD_NOT_FIND_UNLOCKED_RECORD_IN_THE_SERVER = new DJIGeoError("Could not find unlocked record in the server");
    public static final DJIGeoError INVALID_SIMULATED_LOCATION = new DJIGeoError("Invalid simulated location");
    public static final DJIGeoError COULD_NOT_ENABLE_OR_DISABLE_GEO_SYSTEM_WHILE_AIRCRAFT_IS_IN_THE_SKY =
            new DJIGeoError("Could not enable or disable geo system while aircraft is in the sky");

    protected DJIGeoError(String description) {
        super(description);
    }
}
