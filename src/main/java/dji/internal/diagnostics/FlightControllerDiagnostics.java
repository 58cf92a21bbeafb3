/*
 * Turns flight controller status pushes into a list of DJIDiagnostics entries that the user can
 * read. The object registers itself with the EventBus when it is built. The common OSD push and
 * the home OSD push then arrive on background threads and update the IMU, motor-start, compass and
 * propeller fields. Each field is compared with a last-seen copy, and notifyChanged is called when
 * a watched flag changes. On flight controller versions 10 and above, a HandlerThread polls a
 * compass status parameter every three seconds in place of the push's compass bit. getDiagnostics
 * later reads all these fields, and for a navigation-system takeoff failure it blocks while it
 * polls the redundancy status.
 */
package dji.internal.diagnostics;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import dji.common.product.Model;
import dji.internal.util.Util;
import dji.midware.R;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataFlycRedundancyStatus;
import dji.midware.data.model.P3.DataFlycRedundancyStatus.COLOR_STATUS;
import dji.midware.data.model.P3.DataFlycRedundancyStatus.RS_CMD_TYPE;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushCommon.IMU_INITFAIL_REASON;
import dji.midware.data.model.P3.DataOsdGetPushCommon.MotorStartFailedCause;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.util.ResourceUtil;
import dji.sdk.base.BaseProduct;
import dji.sdk.base.DJIDiagnostics;
import dji.sdk.sdkmanager.DJISDKManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * notifyChanged and isSameState are inherited from DiagnosticsBaseHandler. The fields below are
 * written from EventBus background threads, the compass HandlerThread and data callbacks, and
 * getDiagnostics reads them from its caller's thread.
 */
public class FlightControllerDiagnostics extends DiagnosticsBaseHandler {

    /**
     * What-code of the compass polling message. The handler below matches and re-sends the literal
     * 0, not this constant, so the two values must stay equal.
     */
    private static final int MSG_CHECK_COMPASS = 0;
    /**
     * True while the push reports the IMU as not yet preheated. Each last* twin holds the value
     * from the previous push, so the event handlers can detect a change and notify only then.
     */
    private boolean imuPreheating;
    private boolean lastImuPreheating;
    private boolean imuInitError;
    private boolean lastImuInitError;
    /**
     * True whenever the push's motor start cause is anything other than None.
     */
    private boolean motorStartFailed;
    private boolean lastMotorStartFailed;
    private boolean compassError;
    private boolean lastCompassError;
    /**
     * True when the home push's paddle state ordinal is non-zero. paddleActiveLast is the copy
     * that getDiagnostics actually reads.
     */
    private boolean paddleActive;
    private boolean paddleActiveLast;
    /**
     * Another diagnostics handler. While it reports one or more entries, the IMU init failure
     * entry is left out of this list. A null value counts as reporting nothing.
     */
    private FlightControllerDiagnosticsHandler errorMonitor = null;
    /**
     * Holds -1 until the first successful parameter read, and only on flight controller version 10
     * or above. getDiagnostics turns the values 2, 3 and 4 into entries and ignores every other
     * value.
     */
    private int compassState = -1;
    private int lastCompassState = -1;
    /**
     * Raw value of the IMU init failure reason. getDiagnostics converts it back with
     * IMU_INITFAIL_REASON.find.
     */
    private int imuInitFailReason = -1;
    /**
     * Stays OTHER until the first common push arrives. OTHER has no case of its own in
     * motorStartDiagnostic, so it would map to the unknown-error text.
     */
    private DataOsdGetPushCommon.MotorStartFailedCause motorStartCause = DataOsdGetPushCommon.MotorStartFailedCause.OTHER;
    /**
     * Ordinal of the home push's paddle state, or -1 before any push. A value of 1 selects one
     * propeller solution text, and any other active value selects the other.
     */
    private int paddleState = -1;
    /**
     * The thread and its handler are created together in startCompassThread and cleared together
     * in stopCompassThread. Both are null while polling is off.
     */
    private HandlerThread compassThread;
    private Handler compassHandler;
    /**
     * A fresh latch is made for each queryRedundancyError call and shared by all of its up to ten
     * requests.
     */
    private CountDownLatch reduncyLatch;
    /**
     * Volatile because the redundancy callback writes it on another thread while
     * queryRedundancyError reads it after await. The value -1 means no fault was found.
     */
    private volatile int redundancyErrorRes = -1;

    /**
     * The subscription is registered before errorMonitor is assigned. getDiagnostics treats a null
     * errorMonitor the same as one with no diagnostics.
     */
    public FlightControllerDiagnostics(FlightControllerDiagnosticsHandler flightControllerDiagnosticsHandler, DiagnosticsContext diagnosticsContext) {
        super(diagnosticsContext);
        EventBus.getDefault().register(this);
        this.errorMonitor = flightControllerDiagnosticsHandler;
    }

    /**
     * Maps an IMU init failure reason to one of six reason/solution text pairs, all under the
     * IMU_INIT_FAILED code. Several reasons share a pair; for example, BarometerNegative and
     * BarometerNoiseTooLarge both give the barometer texts. The method returns null when resources
     * are unavailable, for the excluded reasons, and for any reason without a case.
     */
    private DJIDiagnostics imuInitFailDiagnostic(IMU_INITFAIL_REASON imu_initfail_reason) {
        if (Util.getResouce() == null) {
            return null;
        }
        // The null check must come before the switch, because switching on a null enum throws
        // NullPointerException. None, MonitorError and ColletingData are excluded here, so they
        // never produce an entry.
        if (imu_initfail_reason == null || imu_initfail_reason == IMU_INITFAIL_REASON.None || imu_initfail_reason == IMU_INITFAIL_REASON.MonitorError || imu_initfail_reason == IMU_INITFAIL_REASON.ColletingData) {
            return null;
        }
        switch (imu_initfail_reason) {
            case GyroDead:
                return new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_INIT_FAILED.getCode(), Util.getString("dji_check_fc_gyroscope_reason"), Util.getString("dji_check_fc_gyroscope_data_error_solution"));
            case AcceDead:
                return new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_INIT_FAILED.getCode(), Util.getString("dji_check_fc_accelerate_reason"), Util.getString("dji_check_fc_accelerate_solution"));
            case CompassDead:
                return new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_INIT_FAILED.getCode(), Util.getString("dji_check_fc_compass_reason"), Util.getString("dji_check_fc_compass_solution"));
            case BarometerDead:
            case BarometerNegative:
            case BarometerNoiseTooLarge:
                return new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_INIT_FAILED.getCode(), Util.getString("dji_check_fc_barometer_reason"), Util.getString("dji_check_fc_barometer_solution"));
            case CompassModTooLarge:
            case CompassNoiseTooLarge:
                return new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_INIT_FAILED.getCode(), Util.getString("dji_check_fc_compass_error_reason"), Util.getString("dji_check_fc_compass_error_solution"));
            case GyroBiasTooLarge:
            case AcceBiasTooLarge:
                return new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_INIT_FAILED.getCode(), Util.getString("dji_check_fc_imu_cali_error_reason"), Util.getString("dji_check_fc_imu_cali_error_solution"));
            case WaitingMcStationary:
            case AcceMoveTooLarge:
            case McHeaderMoved:
            case McVirbrated:
                return new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_INIT_FAILED.getCode(), Util.getString("dji_check_fc_aircraft_stationary_reason"), Util.getString("dji_check_fc_aircraft_stationary_solution"));
            default:
                return null;
        }
    }

    /**
     * Resolves a string resource name to its id through ResourceUtil with the SDK context, then
     * builds a TAKEOFF_FAILED entry whose solution text is empty. None gives no entry. A cause
     * without its own case gets the unknown-error text. NS_ABNORMAL is handled by the redundancy
     * query below, which can block.
     */
    private DJIDiagnostics motorStartDiagnostic(MotorStartFailedCause motorStartFailedCause) {
        if (Util.getResouce() == null) {
            return null;
        }
        // -1 is the "no message" sentinel. The final check keeps only positive ids.
        int stringId = -1;
        switch (motorStartFailedCause) {
            // None means the motors have no start failure, so stringId stays -1 and the method
            // returns null.
            case None:
                break;
            case CompassError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_error");
                break;
            case AssistantProtected:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_assistant_protected");
                break;
            case DeviceLocked:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_device_locked");
                break;
            case DistanceLimit:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_distance_limit");
                break;
            case IMUNeedCalibration:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_imu_need_calibration");
                break;
            case IMUSNError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_imu_sn_error");
                break;
            case IMUWarning:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_imu_warming");
                break;
            case CompassCalibrating:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_calibrating");
                break;
            case AttiError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_atti_error");
                break;
            case NoviceProtected:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_novice_protected");
                break;
            case BatteryCellError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_cell_error");
                break;
            case BatteryCommuniteError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_communite_error");
                break;
            case SeriouLowVoltage:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_seriou_low_voltage");
                break;
            case SeriouLowPower:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_seriou_low_power");
                break;
            case LowVoltage:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_low_voltage");
                break;
            case TempureVolLow:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_tempure_vol_low");
                break;
            case SmartLowToLand:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_smart_low_to_land");
                break;
            case BatteryNotReady:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_not_ready");
                break;
            case SimulatorMode:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_simulator_mode");
                break;
            case PackMode:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_pack_mode");
                break;
            case AttitudeAbNormal:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_attitude_limit");
                break;
            case UnActive:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_not_activated");
                break;
            case FlyForbiddenError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_in_fly_limit_zone");
                break;
            case BiasError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_bias_limit");
                break;
            case EscError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_esc_error");
                break;
            case ImuInitError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_imu_initing");
                break;
            case SystemUpgrade:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_upgrading");
                break;
            case SimulatorStarted:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_simulator_run");
                break;
            case ImuingError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_imu_calibrating");
                break;
            case AttiAngleOver:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_large_tilt");
                break;
            case GyroscopeError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gyro_dead");
                break;
            case AcceletorError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_accelerometer_dead");
                break;
            case CompassFailed:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_dead");
                break;
            case BarometerError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_barometer_dead");
                break;
            case BarometerNegative:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_barometer_negative");
                break;
            case CompassBig:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_mod_too_large");
                break;
            case GyroscopeBiasBig:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gyro_bias_too_large");
                break;
            case AcceletorBiasBig:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_accelerometer_bias_too_large");
                break;
            case CompassNoiseBig:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_noise_too_large");
                break;
            case BarometerNoiseBig:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_barometer_noise_too_large");
                break;
            case InvalidSn:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_fail_invalid_SN");
                break;
            case FLASH_OPERATING:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_flash_operation");
                break;
            case GPS_DISCONNECT:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_GPS_disconnect");
                break;
            case SDCardException:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_SD_card_exception");
                break;
            case IMUNoconnection:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_IMU_disconnect");
                break;
            case RCCalibration:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_is_in_calibration");
                break;
            case RCCalibrationException:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_calibration_exception");
                break;
            case RCCalibrationUnfinished:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_calibration_unfinished");
                break;
            case RCCalibrationException2:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_center_out_range");
                break;
            case RCCalibrationException3:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_mapping_exception");
                break;
            case AircraftTypeMismatch:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_aircraft_type_mismatch");
                break;
            case FoundUnfinishedModule:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_some_module_not_configured");
                break;
            case CYRO_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gyro_acc_abnormal");
                break;
            case BARO_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_baro_abnormal");
                break;
            case COMPASS_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_compass_abnormal");
                break;
            case GPS_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gps_abnormal");
                break;
            case NS_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_navigation_system_exception");
                break;
            case TOPOLOGY_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_device_topology_exception");
                break;
            case RC_NEED_CALI:
                // RC_NEED_CALI uses the same string name as RCCalibrationException, so the two
                // causes show identical text.
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_RC_calibration_exception");
                break;
            case INVALID_FLOAT:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_software_data_invalid");
                break;
            case M600_BAT_TOO_LITTLE:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_number_is_not_engouh");
                break;
            case M600_BAT_AUTH_ERR:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_authentication_exception");
                break;
            case M600_BAT_COMM_ERR:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_communication_exception");
                break;
            case M600_BAT_DIF_VOLT_LARGE_1:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_voltage_difference_large");
                break;
            case M600_BAT_DIF_VOLT_LARGE_2:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_battery_voltage_difference_very_large");
                break;
            case INVALID_VERSION:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_version_mismatch");
                break;
            case GIMBAL_GYRO_ABNORMAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_gyro_abnormal");
                break;
            case GIMBAL_ESC_PITCH_NON_DATA:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_pitch_no_data");
                break;
            case GIMBAL_ESC_ROLL_NON_DATA:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_roll_no_data");
                break;
            case GIMBAL_ESC_YAW_NON_DATA:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_yaw_no_data");
                break;
            case GIMBAL_FIRM_IS_UPDATING:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_firm_is_updata");
                break;
            case GIMBAL_DISORDER:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_disorder");
                break;
            case GIMBAL_PITCH_SHOCK:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_pitch_shock");
                break;
            case GIMBAL_ROLL_SHOCK:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_roll_shock");
                break;
            case GIMBAL_YAW_SHOCK:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_gimbal_yaw_shock");
                break;
            case IMUcCalibrationFinished:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_IMU_cali_success");
                break;
            case BatVersionError:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_battery_version_error");
                break;
            case RTK_BAD_SIGNAL:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_rtk_bad_signal");
                break;
            case RTK_DEVIATION_ERROR:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_rtk_deviation");
                break;
            case GIMBAL_IS_CALIBRATING:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_gimbal_is_calibrating");
                break;
            case ESC_CALIBRATING:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_esc_calibrating_desc");
                break;
            case GPS_SIGN_INVALID:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_gps_sign_invalid_desc");
                break;
            case LOCK_BY_APP:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_lock_by_app_desc");
                break;
            case START_FLY_HEIGHT_ERROR:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_start_fly_height_error_desc");
                break;
            case ESC_VERSION_NOT_MATCH:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_esc_version_not_match_desc");
                break;
            case IMU_ORI_NOT_MATCH:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_imu_ori_not_match_desc");
                break;
            case STOP_BY_APP:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_stop_by_app_desc");
                break;
            case COMPASS_IMU_ORI_NOT_MATCH:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_compass_imu_ori_not_match_desc");
                break;
            case ESC_ECHOING:
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_error_esc_echoing");
                break;
            default:
                // Catches every cause that has no case above, including OTHER, the initial value
                // of motorStartCause.
                stringId = ResourceUtil.getStringId(DJISDKManager.getInstance().getContext(), "dji_check_fc_takeoff_failed_unknown_error");
                break;
        }
        // A navigation system failure is reported through the redundancy status when one is found
        if (motorStartFailedCause == MotorStartFailedCause.NS_ABNORMAL) {
            // This replaces the navigation-system string looked up above. If none of the ten
            // redundancy queries reports a bad item, the result is -1, and NS_ABNORMAL yields no
            // entry at all. The call can hold the calling thread for up to about 30 seconds.
            stringId = queryRedundancyError();
        }
        // Any non-positive id, including the -1 sentinel, produces null, and getDiagnostics skips
        // null results.
        return stringId > 0 ? new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_TAKEOFF_FAILED.getCode(), ResourceUtil.getString(DJISDKManager.getInstance().getContext(), stringId), "") : null;
    }

    /**
     * Copies the common push into the state fields. It is called by both event handlers: for every
     * common push, and by the home handler when the propeller state changes. It also switches
     * compass monitoring between the push bit and the polling thread, based on flight controller
     * version.
     */
    private void updateCommonState(DataOsdGetPushCommon commonData) {
        // The push reports "preheated", so the flag is negated. imuPreheating is true while the
        // IMU is still warming up.
        this.imuPreheating = !commonData.isImuPreheatd();
        this.imuInitError = commonData.isImuInitError();
        this.motorStartFailed = commonData.getMotorStartCauseNoStartAction() != MotorStartFailedCause.None;
        this.imuInitFailReason = commonData.getIMUinitFailReason().value();
        this.motorStartCause = commonData.getMotorStartCauseNoStartAction();
        // Below version 10, the push's compass bit is used and any polling thread is stopped. From
        // version 10 on, the bit is replaced with false and the polling thread supplies
        // compassState. startCompassThread does nothing while a live thread exists, so calling it
        // on every push creates only one thread.
        if (commonData.getFlycVersion() < 10) {
            stopCompassThread();
            this.compassError = commonData.getCompassError();
            return;
        }
        startCompassThread();
        this.compassError = false;
    }

    /**
     * GRAY, GREEN and GREEN_FLASH count as healthy. Every other colour counts as a fault.
     */
    private boolean isColorOk(int ofValue) {
        switch (COLOR_STATUS.ofValue(ofValue)) {
            case GRAY:
            case GREEN:
            case GREEN_FLASH:
                return true;
            default:
                return false;
        }
    }

    // Asks the redundancy status up to 10 times, waiting 3 seconds after each request
    private int queryRedundancyError() {
        // The result is reset and a new latch is made before the first request, so a result from
        // an earlier call is not reused. Only a callback that finds a non-healthy item counts the
        // latch down. Otherwise each pass waits the full 3 seconds, and onFailure is ignored, so a
        // failed request also costs a full wait.
        this.redundancyErrorRes = -1;
        this.reduncyLatch = new CountDownLatch(1);
        for (int i = 0; i < 10; i++) {
            DataFlycRedundancyStatus.getInstance().setCmdType(RS_CMD_TYPE.ASK_ERR_STATE).start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    // One unhealthy item is enough to mark the whole status as failed. An empty
                    // item list leaves isOk true, so no fault is reported.
                    boolean isOk = true;
                    for (DataFlycRedundancyStatus.StatusItem item : DataFlycRedundancyStatus.getInstance().getStatusItems()) {
                        if (!isColorOk(item.colorStatus)) {
                            isOk = false;
                        }
                    }
                    if (!isOk) {
                        // The resource id is written before countDown, so the waiting thread sees
                        // it as soon as await returns.
                        redundancyErrorRes = R.string.fpv_check_redundancy_failed_when_motor_up;
                        reduncyLatch.countDown();
                    }
                }

                @Override
                public void onFailure(Ccode ccode) {
                }
            });
            try {
                // An interrupt is only printed. The loop still checks the result and goes on with
                // the next request.
                this.reduncyLatch.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A positive value means some callback found a fault, and the method returns at once.
            // If all passes find none, it falls through to -1 after ten passes.
            if (this.redundancyErrorRes > 0) {
                return this.redundancyErrorRes;
            }
        }
        return -1;
    }

    /**
     * Creates the thread only when there is none or the old one has died. The handler is bound to
     * that thread's looper, and the first poll is sent immediately.
     */
    private void startCompassThread() {
        if (this.compassThread == null || !this.compassThread.isAlive()) {
            this.compassThread = new HandlerThread("diagnostics check compass thread");
            this.compassThread.start();
            this.compassHandler = new Handler(this.compassThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            // requestCompassStatus only sends an asynchronous request. The result
                            // arrives later in its callback, not on this thread.
                            requestCompassStatus();
                            // Reschedules itself every 3000 ms to keep polling. The hasMessages
                            // check stops a second chain from starting when another 0 message is
                            // already queued.
                            if (!FlightControllerDiagnostics.this.compassHandler.hasMessages(0)) {
                                sendEmptyMessageDelayed(0, 3000);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            };
            this.compassHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Pending poll messages are removed first so that no new request is queued. quitSafely (API 18
     * and up) lets messages already due finish, while quit drops them. join waits up to 3 seconds
     * and swallows interrupts. Clearing both fields lets the next startCompassThread build a new
     * thread.
     */
    private void stopCompassThread() {
        if (this.compassThread != null && this.compassThread.isAlive()) {
            if (this.compassHandler != null) {
                this.compassHandler.removeCallbacksAndMessages(null);
            }
            if (Build.VERSION.SDK_INT >= 18) {
                this.compassThread.quitSafely();
            } else {
                this.compassThread.quit();
            }
            try {
                this.compassThread.join(3000);
            } catch (InterruptedException e2) {
            }
            this.compassThread = null;
            this.compassHandler = null;
        }
    }

    private void requestCompassStatus() {
        // The version is checked again here because a queued poll can run after a push has
        // reported a lower version.
        if (DataOsdGetPushCommon.getInstance().getFlycVersion() >= 10) {
            new DataFlycGetParams().setInfos(new String[]{"g_status.topology_verify.user_interface.mag_status_0"}).start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The value is read back from the ParamManager cache by the same key, not from
                    // the callback argument. For example, a change from 0 to 2 triggers
                    // notifyChanged, and the next getDiagnostics adds a compass-abnormal entry.
                    // Repeated reads of the same value notify nothing.
                    compassState = ParamManager.read("g_status.topology_verify.user_interface.mag_status_0").value.intValue();
                    if (lastCompassState != compassState) {
                        notifyChanged();
                    }
                    lastCompassState = compassState;
                }

                @Override
                public void onFailure(Ccode ccode) {
                }
            });
        }
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        // When resources are unavailable, callers get null rather than an empty list.
        if (Util.getResouce() == null) {
            return null;
        }
        List<DJIDiagnostics> arrayList = new ArrayList<>();
        if (this.imuPreheating) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_HEATING.getCode(), Util.getString("dji_check_fc_aircraft_warming_up_reason"), Util.getString("dji_check_fc_aircraft_warming_up_solution")));
        }
        // The IMU init entry is added only if errorMonitor is null or currently reports no
        // entries. The reason is rebuilt from its stored raw value.
        if (this.imuInitError && (this.errorMonitor == null || this.errorMonitor.getDiagnostics().size() <= 0)) {
            DJIDiagnostics imuInitFailDiagnostic = imuInitFailDiagnostic(IMU_INITFAIL_REASON.find(this.imuInitFailReason));
            if (imuInitFailDiagnostic != null) {
                arrayList.add(imuInitFailDiagnostic);
            }
        }
        if (this.motorStartFailed) {
            // This call can block for up to about 30 seconds when the cause is NS_ABNORMAL,
            // because of the redundancy query.
            DJIDiagnostics motorStartDiagnostic = motorStartDiagnostic(this.motorStartCause);
            if (motorStartDiagnostic != null) {
                arrayList.add(motorStartDiagnostic);
            }
        }
        // Set only from the push bit on versions below 10. It gives the same code and texts as
        // compassState 2.
        if (this.compassError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_COMPASS_ABNORMAL.getCode(), Util.getString("dji_check_fc_compass_abnormal_reason"), Util.getString("dji_check_fc_compass_abnormal_solution")));
        }
        // Example: 3 with a connected PHANTOM_4 gives the install-direction IMU entry. 3 with any
        // other connected model gives the interference entry. 3 with no product, or a disconnected
        // one, adds nothing. Values such as -1, 0 or 1 add nothing either.
        switch (this.compassState) {
            case 2:
                arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_COMPASS_ABNORMAL.getCode(), Util.getString("dji_check_fc_compass_abnormal_reason"), Util.getString("dji_check_fc_compass_abnormal_solution")));
                break;
            case 3:
                BaseProduct product = DJISDKManager.getInstance().getProduct();
                if (product != null && product.isConnected()) {
                    if (product.getModel() == Model.PHANTOM_4) {
                        arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_ERROR.getCode(), Util.getString("dji_check_fc_imu_install_direction_error_reason"), Util.getString("dji_check_fc_imu_install_direction_error_solution")));
                        break;
                    }
                    arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_ERROR.getCode(), Util.getString("dji_check_fc_imu_interfered_reason"), Util.getString("dji_check_fc_imu_interfered_solution")));
                    break;
                }
                break;
            case 4:
                arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_COMPASS_NEED_RESTART.getCode(), Util.getString("dji_check_fc_compass_need_restart_reason"), Util.getString("dji_check_fc_compass_need_restart_solution")));
                break;
        }
        // paddleActiveLast is true when the last handled home push reported a non-zero paddle
        // state. paddleState 1 picks the plateau-propeller-on-plain text, and any other non-zero
        // state picks the plain-on-plateau text.
        if (this.paddleActiveLast) {
            if (this.paddleState == 1) {
                arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_USING_WRONG_PROPELLERS.getCode(), Util.getString("dji_check_fc_wrong_propeller_reason"), Util.getString("dji_check_fc_plateau_propeller_on_plain_solution")));
            } else {
                arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_USING_WRONG_PROPELLERS.getCode(), Util.getString("dji_check_fc_wrong_propeller_reason"), Util.getString("dji_check_fc_plain_propeller_on_plateau_solution")));
            }
        }
        return arrayList;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataOsdGetPushCommon data) {
        // The order matters: state is updated first, then compared with the last* copies, then
        // those copies are overwritten. Only the four flags are compared, so a change in reason,
        // cause or compassState alone does not notify from here.
        updateCommonState(data);
        if (!isSameState(new boolean[]{this.imuPreheating, this.imuInitError, this.motorStartFailed, this.compassError}, new boolean[]{this.lastImuPreheating, this.lastImuInitError, this.lastMotorStartFailed, this.lastCompassError})) {
            // Before notifying, the propeller fields are refreshed from the latest home push, but
            // only if one has been received, so the next getDiagnostics sees current propeller
            // state as well.
            if (DataOsdGetPushHome.getInstance().isGetted()) {
                this.paddleState = DataOsdGetPushHome.getInstance().getPaddleState().ordinal();
                this.paddleActive = this.paddleState != 0;
                // The last value is kept in step so that the next home push does not report this
                // same propeller state as a change.
                this.paddleActiveLast = this.paddleActive;
            }
            notifyChanged();
        }
        // These copies are taken after every push, changed or not, so the next comparison is
        // always against the push just handled.
        this.lastImuPreheating = this.imuPreheating;
        this.lastImuInitError = this.imuInitError;
        this.lastMotorStartFailed = this.motorStartFailed;
        this.lastCompassError = this.compassError;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataOsdGetPushHome home) {
        // Ordinal 0 means no active paddle state, and any other ordinal means active.
        this.paddleState = home.getPaddleState().ordinal();
        this.paddleActive = this.paddleState != 0;
        if (this.paddleActive != this.paddleActiveLast) {
            // If a common push has been received, it is re-read and the last* copies are synced,
            // so the next common push does not notify again for values already shown.
            if (DataOsdGetPushCommon.getInstance().isGetted()) {
                updateCommonState(DataOsdGetPushCommon.getInstance());
                this.lastImuPreheating = this.imuPreheating;
                this.lastImuInitError = this.imuInitError;
                this.lastMotorStartFailed = this.motorStartFailed;
                this.lastCompassError = this.compassError;
            }
            notifyChanged();
        }
        // Stored after every home push, so the next one compares against this state.
        // getDiagnostics reads this field rather than paddleActive.
        this.paddleActiveLast = this.paddleActive;
    }
}
