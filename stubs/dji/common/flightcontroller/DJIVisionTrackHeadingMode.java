// Stand-in for the drone SDK's internal enum DJIVisionTrackHeadingMode (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** value() is the stand-in's own numbering (declaration order). */
public enum DJIVisionTrackHeadingMode {
    ;

    public int value() {
        return ordinal();
    }

    /** The constant with that number, or null. */
    public static DJIVisionTrackHeadingMode find(int value) {
        for (DJIVisionTrackHeadingMode v : values()) {
            if (v.value() == value) {
                return v;
            }
        }
        return null;
    }
}
