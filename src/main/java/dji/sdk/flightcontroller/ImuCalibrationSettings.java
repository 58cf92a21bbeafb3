/*
 * On construction, reads two IMU calibration parameters through ParamManager into the inherited
 * startTempCaliParam and caliCountParam.
 */
package dji.sdk.flightcontroller;

import dji.midware.data.manager.P3.ParamManager;

public class ImuCalibrationSettings extends FlightControllerBase {
    public ImuCalibrationSettings() {
        startTempCaliParam = ParamManager.read("g_cfg_debug.imu_cali_state[0][1]_0");
        caliCountParam = ParamManager.read("imu_app_temp_cali.cali_cnt_0");
    }
}
