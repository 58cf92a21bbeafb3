// Stand-in for the drone SDK's class FlyZoneReason, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flyzone;

import java.util.HashMap;
import java.util.Map;

/** A number from the fly-zone database; find answers one shared instance per number. */
public class FlyZoneReason {
    private static final Map<Integer, FlyZoneReason> KNOWN = new HashMap<>();

    private final int value;

    private FlyZoneReason(int value) {
        this.value = value;
    }

    public static synchronized FlyZoneReason find(int value) {
        FlyZoneReason found = KNOWN.get(value);
        if (found == null) {
            found = new FlyZoneReason(value);
            KNOWN.put(value, found);
        }
        return found;
    }
}
