// Stand-in for the drone SDK's internal enum DJIVisionTrackMode (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** value() is the stand-in's own numbering (declaration order). */
public enum DJIVisionTrackMode {
    ;

    public int value() {
        return ordinal();
    }

    /** The constant with that number, or null. */
    public static DJIVisionTrackMode find(int value) {
        for (DJIVisionTrackMode v : values()) {
            if (v.value() == value) {
                return v;
            }
        }
        return null;
    }
}
