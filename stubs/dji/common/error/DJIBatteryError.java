// Stand-in for the drone SDK's class DJIBatteryError, missing from this repo (the SDK's internals are not available here).
package dji.common.error;

public class DJIBatteryError extends DJIError {
    public static final DJIBatteryError GET_SMART_BATTERY_INFO_FAILED = new DJIBatteryError("Getting smart battery info failed");
    public static final DJIBatteryError BATTERY_PAIR_FAILED = new DJIBatteryError("Battery pairing failed");

    protected DJIBatteryError(String description) {
        super(description);
    }

    /** As DJIError.getDJIError, looking among this class's constants first. */
    public static DJIError getDJIError(Object code) {
        return find(DJIBatteryError.class, code);
    }
}
