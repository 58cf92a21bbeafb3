// Stand-in for the drone SDK's class RCMode, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

import java.util.HashMap;
import java.util.Map;

/** The remote controller's master/slave mode number; find answers one shared instance per number. */
public class RCMode {
    private static final Map<Integer, RCMode> KNOWN = new HashMap<>();

    private final int value;

    private RCMode(int value) {
        this.value = value;
    }

    public static synchronized RCMode find(int value) {
        RCMode mode = KNOWN.get(value);
        if (mode == null) {
            mode = new RCMode(value);
            KNOWN.put(value, mode);
        }
        return mode;
    }

    public int value() {
        return value;
    }

    /** No master/slave role; the stand-in's own number, outside the roles' numbers. */
    public static final RCMode NORMAL = find(-1);
}
