// Stand-in for the drone SDK's class GPSSignalLevel, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

import java.util.HashMap;
import java.util.Map;

/** A state number as the aircraft reports it; find answers one shared instance per number. */
public class GPSSignalLevel {
    private static final Map<Integer, GPSSignalLevel> KNOWN = new HashMap<>();

    private final int value;

    private GPSSignalLevel(int value) {
        this.value = value;
    }

    public static synchronized GPSSignalLevel find(int value) {
        GPSSignalLevel state = KNOWN.get(value);
        if (state == null) {
            state = new GPSSignalLevel(value);
            KNOWN.put(value, state);
        }
        return state;
    }
}
