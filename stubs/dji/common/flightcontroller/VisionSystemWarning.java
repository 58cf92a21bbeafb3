// Stand-in for the drone SDK's enum VisionSystemWarning, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** The vision system's alert level. The callers name INVALID and UNKNOWN; the other names are ours. */
public enum VisionSystemWarning {
    NO_ALERT, ALERT_LEVEL_1, ALERT_LEVEL_2, INVALID, UNKNOWN;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static VisionSystemWarning find(int value) {
        VisionSystemWarning[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }
}
