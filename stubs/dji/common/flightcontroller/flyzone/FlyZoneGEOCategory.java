// Stand-in for the drone SDK's class FlyZoneGEOCategory, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flyzone;

import java.util.HashMap;
import java.util.Map;

/** A number from the fly-zone database; find answers one shared instance per number. */
public class FlyZoneGEOCategory {
    private static final Map<Integer, FlyZoneGEOCategory> KNOWN = new HashMap<>();

    private final int value;

    private FlyZoneGEOCategory(int value) {
        this.value = value;
    }

    public static synchronized FlyZoneGEOCategory find(int value) {
        FlyZoneGEOCategory found = KNOWN.get(value);
        if (found == null) {
            found = new FlyZoneGEOCategory(value);
            KNOWN.put(value, found);
        }
        return found;
    }
}
