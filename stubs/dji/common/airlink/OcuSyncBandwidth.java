// Stand-in for the drone SDK's internal enum OcuSyncBandwidth (the SDK's internals are not available here).
package dji.common.airlink;

/** value() is the stand-in's own numbering (declaration order). */
public enum OcuSyncBandwidth {
    Bandwidth10MHz,
    Unknown;

    public int value() {
        return ordinal();
    }

    /** The constant with that number, or Unknown. */
    public static OcuSyncBandwidth find(int value) {
        for (OcuSyncBandwidth v : values()) {
            if (v.value() == value) {
                return v;
            }
        }
        return Unknown;
    }
}
