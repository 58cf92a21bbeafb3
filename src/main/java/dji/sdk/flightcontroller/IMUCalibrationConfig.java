/*
 * Reads the temperature-calibration start state and calibration count parameters once, at
 * construction, into fields inherited from the base class.
 */
package dji.sdk.flightcontroller;

import dji.midware.data.manager.P3.ParamManager;

public class IMUCalibrationConfig extends FlightControllerBase {
    public IMUCalibrationConfig() {
        this.startTempCaliParam = ParamManager.read("g_cfg_debug.imu_cali_state[0][1]_0");
        this.caliCountParam = ParamManager.read("imu_app_temp_cali.cali_cnt_0");
    }
}
