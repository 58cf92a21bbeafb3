// Stand-in for the drone SDK's internal enum AdvancedGoHomeState (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** value() is the stand-in's own numbering (declaration order). */
public enum AdvancedGoHomeState {
    NONE;

    public int value() {
        return ordinal();
    }

    /** The constant with that number, or NONE. */
    public static AdvancedGoHomeState find(int value) {
        for (AdvancedGoHomeState v : values()) {
            if (v.value() == value) {
                return v;
            }
        }
        return NONE;
    }
}
