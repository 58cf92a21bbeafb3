// Stand-in for the drone SDK's enum MovementSettingsProfile, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

/** The gimbal's movement preset. The callers name UNKNOWN; the preset names are ours. */
public enum MovementSettingsProfile {
    PRESET_1, PRESET_2, PRESET_3, UNKNOWN;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static MovementSettingsProfile find(int value) {
        MovementSettingsProfile[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }

    /** The number of the preset (its position in the list above), as find takes it. */
    public int value() {
        return ordinal();
    }
}
