// Stand-in for the drone SDK's enum SensorState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.imu;

public enum SensorState {
    CALIBRATING, DATA_EXCEPTION, WARMING_UP, NORMAL_BIAS
}
