// Stand-in for the drone SDK's class FaceAwareState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flightassistant;

import java.util.HashMap;
import java.util.Map;

/** A state number as the aircraft reports it; find answers one shared instance per number. */
public class FaceAwareState {
    private static final Map<Integer, FaceAwareState> KNOWN = new HashMap<>();

    private final int value;

    private FaceAwareState(int value) {
        this.value = value;
    }

    public static synchronized FaceAwareState find(int value) {
        FaceAwareState state = KNOWN.get(value);
        if (state == null) {
            state = new FaceAwareState(value);
            KNOWN.put(value, state);
        }
        return state;
    }

    public interface Callback {
        void onUpdate(FaceAwareState state);
    }
}
