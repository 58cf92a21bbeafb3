// Stand-in for the drone SDK's class VisionLandingProtectionState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

import java.util.HashMap;
import java.util.Map;

/** A state number as the aircraft reports it; find answers one shared instance per number. */
public class VisionLandingProtectionState {
    private static final Map<Integer, VisionLandingProtectionState> KNOWN = new HashMap<>();

    private final int value;

    private VisionLandingProtectionState(int value) {
        this.value = value;
    }

    public static synchronized VisionLandingProtectionState find(int value) {
        VisionLandingProtectionState state = KNOWN.get(value);
        if (state == null) {
            state = new VisionLandingProtectionState(value);
            KNOWN.put(value, state);
        }
        return state;
    }
}
