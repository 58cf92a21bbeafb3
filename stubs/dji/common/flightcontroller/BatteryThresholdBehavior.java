// Stand-in for the drone SDK's enum BatteryThresholdBehavior, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public enum BatteryThresholdBehavior {
    FLY_NORMALLY, GO_HOME, LAND_IMMEDIATELY, UNKNOWN;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static BatteryThresholdBehavior find(int value) {
        BatteryThresholdBehavior[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }
}
