// Stand-in for the drone SDK's internal enum GimbalStickMappingTarget (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** value() is the stand-in's own numbering (declaration order). */
public enum GimbalStickMappingTarget {
    ;

    public int value() {
        return ordinal();
    }

    /** The constant with that number, or null. */
    public static GimbalStickMappingTarget find(int value) {
        for (GimbalStickMappingTarget v : values()) {
            if (v.value() == value) {
                return v;
            }
        }
        return null;
    }
}
