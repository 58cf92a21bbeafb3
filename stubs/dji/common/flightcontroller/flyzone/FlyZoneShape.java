// Stand-in for the drone SDK's class FlyZoneShape, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flyzone;

import java.util.HashMap;
import java.util.Map;

/** A number from the fly-zone database; find answers one shared instance per number. */
public class FlyZoneShape {
    private static final Map<Integer, FlyZoneShape> KNOWN = new HashMap<>();

    private final int value;

    private FlyZoneShape(int value) {
        this.value = value;
    }

    public static synchronized FlyZoneShape find(int value) {
        FlyZoneShape found = KNOWN.get(value);
        if (found == null) {
            found = new FlyZoneShape(value);
            KNOWN.put(value, found);
        }
        return found;
    }
}
