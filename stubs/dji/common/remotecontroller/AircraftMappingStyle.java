// Stand-in for the drone SDK's class AircraftMappingStyle, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

import java.util.HashMap;
import java.util.Map;

/** The stick mapping style of the aircraft sticks by its number (4 is the custom layout). find answers one shared instance per number. */
public class AircraftMappingStyle {
    private static final Map<Integer, AircraftMappingStyle> KNOWN = new HashMap<>();

    private final int value;

    private AircraftMappingStyle(int value) {
        this.value = value;
    }

    public static synchronized AircraftMappingStyle find(int value) {
        AircraftMappingStyle found = KNOWN.get(value);
        if (found == null) {
            found = new AircraftMappingStyle(value);
            KNOWN.put(value, found);
        }
        return found;
    }

    public int value() {
        return value;
    }

    public static final AircraftMappingStyle STYLE_1 = find(1);
    public static final AircraftMappingStyle STYLE_2 = find(2);
    public static final AircraftMappingStyle STYLE_3 = find(3);

    /** True when this style has the number value. */
    public boolean _equals(int value) {
        return this.value == value;
    }
}
