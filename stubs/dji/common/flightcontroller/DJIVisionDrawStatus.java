// Stand-in for the drone SDK's internal enum DJIVisionDrawStatus (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** value() is the stand-in's own numbering (declaration order). */
public enum DJIVisionDrawStatus {
    OTHER;

    public int value() {
        return ordinal();
    }

    /** The constant with that number, or OTHER. */
    public static DJIVisionDrawStatus find(int value) {
        for (DJIVisionDrawStatus v : values()) {
            if (v.value() == value) {
                return v;
            }
        }
        return OTHER;
    }
}
