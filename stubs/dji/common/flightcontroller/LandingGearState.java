// Stand-in for the drone SDK's class LandingGearState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

import java.util.HashMap;
import java.util.Map;

/** A state number as the aircraft reports it; find answers one shared instance per number. */
public class LandingGearState {
    private static final Map<Integer, LandingGearState> KNOWN = new HashMap<>();

    private final int value;

    private LandingGearState(int value) {
        this.value = value;
    }

    public static synchronized LandingGearState find(int value) {
        LandingGearState state = KNOWN.get(value);
        if (state == null) {
            state = new LandingGearState(value);
            KNOWN.put(value, state);
        }
        return state;
    }
}
