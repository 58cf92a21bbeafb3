// Stand-in for the drone SDK's class PalmControlState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flightassistant;

import java.util.HashMap;
import java.util.Map;

/** A state number as the aircraft reports it; find answers one shared instance per number. */
public class PalmControlState {
    private static final Map<Integer, PalmControlState> KNOWN = new HashMap<>();

    private final int value;

    private PalmControlState(int value) {
        this.value = value;
    }

    public static synchronized PalmControlState find(int value) {
        PalmControlState state = KNOWN.get(value);
        if (state == null) {
            state = new PalmControlState(value);
            KNOWN.put(value, state);
        }
        return state;
    }

    public interface Callback {
        void onUpdate(PalmControlState state);
    }
}
