// Stand-in for the drone SDK's internal enum CalibrationState (the SDK's internals are not available here).
package dji.internal.gimbal;

/** A gimbal's system calibration state, numbered by the gimbal as positions in this list. */
public enum CalibrationState {
    DEFAULT, START, SUCCESS, FAIL
}
