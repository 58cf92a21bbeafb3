// Stand-in for the drone SDK's internal enum ChannelSelectionMode (the SDK's internals are not available here).
package dji.common.airlink;

/** value() is the stand-in's own numbering (declaration order). */
public enum ChannelSelectionMode {
    AUTO,
    MANUAL,
    UNKNOWN;

    public int value() {
        return ordinal();
    }

    /** The constant with that number, or UNKNOWN. */
    public static ChannelSelectionMode find(int value) {
        for (ChannelSelectionMode v : values()) {
            if (v.value() == value) {
                return v;
            }
        }
        return UNKNOWN;
    }
}
