// Stand-in for the drone SDK's enum WiFiFrequencyBand, missing from this repo (the SDK's internals are not available here).
package dji.common.airlink;

/**
 * WiFi frequency bands. value() is the number the WiFi requests carry: 0 for 2.4 GHz (as
 * WifiAbstraction sends it); UNKNOWN has the stand-in's own -1.
 */
public enum WiFiFrequencyBand {
    FREQUENCY_BAND_2_DOT_4_GHZ(0),
    UNKNOWN(-1);

    private final int value;

    WiFiFrequencyBand(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The band with that number; UNKNOWN for any other number. */
    public static WiFiFrequencyBand find(int value) {
        for (WiFiFrequencyBand band : values()) {
            if (band.value == value) {
                return band;
            }
        }
        return UNKNOWN;
    }
}
