/*
 * Builds the state of IMU index 0 from pushed flight-controller parameters and hands it to the
 * registered callback. Setting a non-null callback subscribes the parameter keys once through
 * ParamSubscriptionManager in mode 10 and sends an immediate update. Clearing the callback
 * unsubscribes the same keys. On each parameter push, the calibration state comes from one
 * parameter, and a single sensor state, chosen by precedence, is applied to both gyroscope and
 * accelerometer.
 */
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.imu.CalibrationState;
import dji.common.flightcontroller.imu.IMUState;
import dji.common.flightcontroller.imu.SensorState;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataFlycGetPushParamsByHash;
import dji.midware.data.model.P3.DataOsdGetPushCommon;

public class IMUStateReporter extends FlightControllerBase {
    /**
     * Guards against subscribing the keys twice when callbacks are replaced, and against
     * unsubscribing when nothing was subscribed.
     */
    private boolean subscribed = false;

    private CalibrationState readCalibrationState(String index) {
        return CalibrationState.convertIMUCalibrationStatus(ParamManager.read(index).value.intValue());
    }

    @Override
    protected void onPrepare() {
        // Flight controllers below version 4 get the same key list without the calibration-count
        // key.
        if (DataOsdGetPushCommon.getInstance().getFlycVersion() < 4) {
            this.pendingKeys = new String[]{"g_real.imu.wx_0", "g_real.imu.wy_0", "g_real.imu.wz_0", "g_real.imu.ax_0", "g_real.imu.ay_0", "g_real.imu.az_0", "g_real.imu.mx_0", "g_real.imu.my_0", "g_real.imu.mz_0", "imu_app_temp_cali.state_0", "IMU_Data.gyro_tempX_0", "imu_temp.real_ctl_out_per_0"};
        } else {
            this.pendingKeys = new String[]{"g_real.imu.wx_0", "g_real.imu.wy_0", "g_real.imu.wz_0", "g_real.imu.ax_0", "g_real.imu.ay_0", "g_real.imu.az_0", "g_real.imu.mx_0", "g_real.imu.my_0", "g_real.imu.mz_0", "imu_app_temp_cali.state_0", "IMU_Data.gyro_tempX_0", "imu_temp.real_ctl_out_per_0", "imu_app_temp_cali.cali_cnt_0"};
        }
        ParamSubscriptionManager.getInstance().subscribe(this.pendingKeys, 10);
    }

    @Override
    protected void onParamsHashPushed(DataFlycGetPushParamsByHash hash) {
        CalibrationState ccs;
        SensorState sss;
        SensorState gss;
        if (this.imuStateCallback != null && DataOsdGetPushCommon.getInstance().groundOrSky() != 2) {
            // Created lazily and then reused, so the callback receives the same IMUState instance
            // on every update.
            if (this.imuState == null) {
                this.imuState = new IMUState();
            }
            // For flight controllers below version 5, this progress value is replaced further
            // down.
            int p = ParamManager.valueOf("imu_app_temp_cali.cali_cnt_0").intValue();
            ccs = readCalibrationState("imu_app_temp_cali.state_0");
            // The order of checks sets precedence: calibrating beats an init error, which beats
            // warming up; only when none applies is the state NORMAL_BIAS.
            if (ccs.equals(CalibrationState.CALIBRATING)) {
                gss = SensorState.CALIBRATING;
                sss = SensorState.CALIBRATING;
            } else if (DataOsdGetPushCommon.getInstance().isImuInitError()) {
                gss = SensorState.DATA_EXCEPTION;
                sss = SensorState.DATA_EXCEPTION;
            } else if (!DataOsdGetPushCommon.getInstance().isImuPreheatd()) {
                gss = SensorState.WARMING_UP;
                sss = SensorState.WARMING_UP;
            } else {
                gss = SensorState.NORMAL_BIAS;
                sss = SensorState.NORMAL_BIAS;
            }
            this.imuState.setIndex(0);
            this.imuState.setGyroscopeState(gss);
            this.imuState.setAccelerometerState(sss);
            this.imuState.setCalibrationProgress(p);
            this.imuState.setCalibrationState(ccs);
            if (DataOsdGetPushCommon.getInstance().getFlycVersion() < 5) {
                // Re-reads the parameter by its stored name so that progress reflects the latest
                // count, overriding the value read above.
                this.caliCountParam = ParamManager.read(this.caliCountParam.name);
                this.imuState.setCalibrationProgress(this.caliCountParam.value.intValue());
            }
            this.imuStateCallback.onUpdate(this.imuState);
        }
    }

    @Override
    public void setIMUStateCallback(IMUState.Callback callback) {
        this.imuStateCallback = callback;
        if (callback != null) {
            // pendingKeys is kept so that the later unsubscribe releases exactly the keys that
            // were subscribed.
            if (!this.subscribed) {
                onPrepare();
                this.subscribed = true;
            }
            // Pushes the current state right away so a new callback does not wait for the next
            // parameter push.
            onParamsHashPushed(DataFlycGetPushParamsByHash.getInstance());
            return;
        }
        if (this.subscribed) {
            ParamSubscriptionManager.getInstance().unsubscribe(this.pendingKeys, 10);
            this.subscribed = false;
        }
    }
}
