// Stand-in for the drone SDK's class GimbalAxis, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

import java.util.HashMap;
import java.util.Map;

/** The gimbal axis the left wheel controls, by its number. find answers one shared instance per number. */
public class GimbalAxis {
    private static final Map<Integer, GimbalAxis> KNOWN = new HashMap<>();

    private final int value;

    private GimbalAxis(int value) {
        this.value = value;
    }

    public static synchronized GimbalAxis find(int value) {
        GimbalAxis found = KNOWN.get(value);
        if (found == null) {
            found = new GimbalAxis(value);
            KNOWN.put(value, found);
        }
        return found;
    }

    public int value() {
        return value;
    }
}
