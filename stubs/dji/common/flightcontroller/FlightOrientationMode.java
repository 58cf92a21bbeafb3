// Stand-in for the drone SDK's enum FlightOrientationMode, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public enum FlightOrientationMode {
    AIRCRAFT_HEADING, UNKNOWN;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static FlightOrientationMode find(int value) {
        FlightOrientationMode[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }
}
