// Stand-in for the drone SDK's class PairingState, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

import java.util.HashMap;
import java.util.Map;

/** The remote controller pairing state by its number. find answers one shared instance per number. */
public class PairingState {
    private static final Map<Integer, PairingState> KNOWN = new HashMap<>();

    private final int value;

    private PairingState(int value) {
        this.value = value;
    }

    public static synchronized PairingState find(int value) {
        PairingState found = KNOWN.get(value);
        if (found == null) {
            found = new PairingState(value);
            KNOWN.put(value, found);
        }
        return found;
    }

    public int value() {
        return value;
    }
}
