// Stand-in for the drone SDK's enum FlyZoneState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flyzone;

/** The aircraft's position relative to fly zones. The callers name IN_WARNING_ZONE_WITH_HEIGHT_LIMITATION; the other names are ours. */
public enum FlyZoneState {
    CLEAR, IN_WARNING_ZONE_WITH_HEIGHT_LIMITATION, UNKNOWN;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static FlyZoneState find(int value) {
        FlyZoneState[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }

    public interface Callback {
        void onUpdate(FlyZoneState state);
    }
}
