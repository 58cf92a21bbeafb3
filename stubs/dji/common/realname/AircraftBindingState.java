// Stand-in for the drone SDK's enum AircraftBindingState, missing from this repo (the SDK's internals are not available here).
package dji.common.realname;

public enum AircraftBindingState {
    INITIAL,
    UNBOUND,
    UNBOUND_BUT_CANNOT_SYNC,
    BOUND,
    NOT_REQUIRED,
    NOT_SUPPORTED,
    UNKNOWN;

    /**
     * The state for a binding-server status code. This stand-in's own encoding: the code is the
     * constant's position in this list; any other code is UNKNOWN.
     */
    public static AircraftBindingState find(int status) {
        AircraftBindingState[] all = values();
        return status >= 0 && status < all.length ? all[status] : UNKNOWN;
    }

    public interface AircraftBindingStateListener {
        void onUpdate(AircraftBindingState state);
    }
}
