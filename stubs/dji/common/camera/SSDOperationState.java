// Stand-in for the drone SDK's enum SSDOperationState, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** The SSD's operation; this stand-in's own numbering: a constant's value is its position. */
public enum SSDOperationState {
    NOT_FOUND;

    public int value() {
        return ordinal();
    }

    /** The constant with this value, or null when there is none. */
    public static SSDOperationState find(int value) {
        for (SSDOperationState state : values()) {
            if (state.value() == value) {
                return state;
            }
        }
        return null;
    }
}
