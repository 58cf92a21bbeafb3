// Stand-in for the drone SDK's enum CalibrationState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.imu;

/** The IMU's calibration state. The callers name CALIBRATING; NONE and UNKNOWN are ours. */
public enum CalibrationState {
    NONE, CALIBRATING, UNKNOWN;

    /** The constant at this position of the list above; UNKNOWN for any other number. */
    public static CalibrationState convertIMUCalibrationStatus(int status) {
        CalibrationState[] all = values();
        return status >= 0 && status < all.length ? all[status] : UNKNOWN;
    }
}
