// Stand-in for the drone SDK's enum CompassCalibrationState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public enum CompassCalibrationState {
    NOT_CALIBRATING, VERTICAL, SUCCESSFUL, UNKNOWN;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static CompassCalibrationState find(int value) {
        CompassCalibrationState[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }

    public interface Callback {
        void onUpdate(CompassCalibrationState state);
    }
}
