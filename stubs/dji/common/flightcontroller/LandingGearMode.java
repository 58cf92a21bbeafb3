// Stand-in for the drone SDK's enum LandingGearMode, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public enum LandingGearMode {
    AUTO, UNKNOWN;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static LandingGearMode find(int value) {
        LandingGearMode[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }
}
