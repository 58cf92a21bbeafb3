// Stand-in for the drone SDK's internal enum AircraftStickMappingTarget (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** value() is the stand-in's own numbering (declaration order). */
public enum AircraftStickMappingTarget {
    ;

    public int value() {
        return ordinal();
    }

    /** The constant with that number, or null. */
    public static AircraftStickMappingTarget find(int value) {
        for (AircraftStickMappingTarget v : values()) {
            if (v.value() == value) {
                return v;
            }
        }
        return null;
    }
}
