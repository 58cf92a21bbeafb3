// Stand-in for the drone SDK's enum GoHomeExecutionState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public enum GoHomeExecutionState {
    NOT_EXECUTING, GO_UP_TO_HEIGHT, AUTO_FLY_TO_HOME_POINT, GO_DOWN_TO_GROUND, COMPLETED, UNKNOWN;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static GoHomeExecutionState find(int value) {
        GoHomeExecutionState[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }
}
