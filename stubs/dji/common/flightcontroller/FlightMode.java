// Stand-in for the drone SDK's enum FlightMode, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public enum FlightMode {
    AUTO_TAKEOFF, GO_HOME, AUTO_LANDING, GPS_FOLLOW_ME, GPS_HOT_POINT, GPS_WAYPOINT, TAP_FLY, ACTIVE_TRACK, UNKNOWN, CONFIRM_LANDING, MOTORS_JUST_STARTED;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static FlightMode find(int value) {
        FlightMode[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }
}
