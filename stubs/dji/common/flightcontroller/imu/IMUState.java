// Stand-in for the drone SDK's class IMUState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.imu;

/** One IMU's state, filled in by the flight controller from the pushed parameters. */
public class IMUState {
    private int index;
    private SensorState gyroscopeState;
    private SensorState accelerometerState;
    private int calibrationProgress;
    private CalibrationState calibrationState;
    private IMUState[] subIMUState;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setGyroscopeState(SensorState gyroscopeState) {
        this.gyroscopeState = gyroscopeState;
    }

    public void setAccelerometerState(SensorState accelerometerState) {
        this.accelerometerState = accelerometerState;
    }

    public void setCalibrationProgress(int calibrationProgress) {
        this.calibrationProgress = calibrationProgress;
    }

    public void setCalibrationState(CalibrationState calibrationState) {
        this.calibrationState = calibrationState;
    }

    /** The states of the IMU's own sensors, when it reports them separately; null otherwise. */
    public IMUState[] getSubIMUState() {
        return subIMUState;
    }

    public void setSubIMUState(IMUState[] subIMUState) {
        this.subIMUState = subIMUState;
    }

    public interface Callback {
        void onUpdate(IMUState state);
    }
}
