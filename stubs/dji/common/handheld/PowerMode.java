// Stand-in for the drone SDK's enum PowerMode, missing from this repo (the SDK's internals are not available here).
package dji.common.handheld;

/** The handheld's power mode. The callers name OFF; ON and UNKNOWN are ours. */
public enum PowerMode {
    ON, OFF, UNKNOWN;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static PowerMode find(int value) {
        PowerMode[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }

    public interface Callback {
        void onUpdate(PowerMode powerMode);
    }
}
