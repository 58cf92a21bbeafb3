// Stand-in for the drone SDK's class RequestGimbalControlResult, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

import java.util.HashMap;
import java.util.Map;

/** The answer to a gimbal control request by its number. find answers one shared instance per number. */
public class RequestGimbalControlResult {
    private static final Map<Integer, RequestGimbalControlResult> KNOWN = new HashMap<>();

    private final int value;

    private RequestGimbalControlResult(int value) {
        this.value = value;
    }

    public static synchronized RequestGimbalControlResult find(int value) {
        RequestGimbalControlResult found = KNOWN.get(value);
        if (found == null) {
            found = new RequestGimbalControlResult(value);
            KNOWN.put(value, found);
        }
        return found;
    }

    public int value() {
        return value;
    }
}
