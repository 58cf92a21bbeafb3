// Stand-in for the drone SDK's internal enum DJIVisionDrawHeadingMode (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** value() is the stand-in's own numbering (declaration order). */
public enum DJIVisionDrawHeadingMode {
    ;

    public int value() {
        return ordinal();
    }

    /** The constant with that number, or null. */
    public static DJIVisionDrawHeadingMode find(int value) {
        for (DJIVisionDrawHeadingMode v : values()) {
            if (v.value() == value) {
                return v;
            }
        }
        return null;
    }
}
