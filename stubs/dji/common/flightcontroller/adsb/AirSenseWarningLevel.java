// Stand-in for the drone SDK's class AirSenseWarningLevel, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.adsb;

import java.util.HashMap;
import java.util.Map;

/** A level number as the aircraft reports it; find answers one shared instance per number. */
public class AirSenseWarningLevel {
    private static final Map<Integer, AirSenseWarningLevel> KNOWN = new HashMap<>();

    private final int value;

    private AirSenseWarningLevel(int value) {
        this.value = value;
    }

    public static synchronized AirSenseWarningLevel find(int value) {
        AirSenseWarningLevel level = KNOWN.get(value);
        if (level == null) {
            level = new AirSenseWarningLevel(value);
            KNOWN.put(value, level);
        }
        return level;
    }
}
