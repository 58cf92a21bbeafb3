// Stand-in for the drone SDK's enum FlyZoneDatabaseState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flyzone;

/** The fly-zone database's state; value() is the number stored for it, its position in this list. */
public enum FlyZoneDatabaseState {
    INITIALIZING, UNKNOWN, OUT_OF_DATE, UP_TO_DATE;

    public int value() {
        return ordinal();
    }

    /** The constant whose value() is this number; UNKNOWN for any other number. */
    public static FlyZoneDatabaseState find(int value) {
        FlyZoneDatabaseState[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }
}
