/*
 * Maps the flight controller's pushed self-check packet onto eleven fault flags and reports them
 * as diagnostics. Some flags merge several packet bits, so a single entry can stand for any of a
 * few underlying checks. Each packet overwrites every flag, and the set is compared with copies
 * from the previous packet to decide whether notifyStateChanged runs. getDiagnostics later turns
 * every set flag into a localized entry, in a fixed order.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataFlycGetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class FlightControllerDiagnosticsHandler extends DiagnosticsBaseHandler {
    /**
     * Each flag is paired with a last* copy that is false by default and serves only to detect
     * changes between packets.
     */
    private boolean imuCalibrationNeeded;
    private boolean lastImuCalibrationNeeded;

    private boolean imuError;
    private boolean lastImuError;

    private boolean imuInitFailed;
    private boolean lastImuInitFailed;

    private boolean barometerInitFailed;
    private boolean lastBarometerInitFailed;

    private boolean accelerometerInitFailed;
    private boolean lastAccelerometerInitFailed;

    private boolean gyroscopeError;
    private boolean lastGyroscopeError;

    private boolean barometerError;
    private boolean lastBarometerError;

    private boolean attitudeError;
    private boolean lastAttitudeError;

    private boolean imuDataError;
    private boolean lastImuDataError;

    private boolean dataRecordError;
    private boolean lastDataRecordError;

    private boolean imuCalibrationIncomplete;
    private boolean lastImuCalibrationIncomplete;

    public FlightControllerDiagnosticsHandler(final DiagnosticsContext diagnosticsContext) {
        super(diagnosticsContext);
        // After registration, every DataFlycGetPushCheckStatus posted on the default bus reaches
        // the handler below; nothing filters packets by sender.
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        List<DJIDiagnostics> errors;
        // With no resources the method returns null rather than an empty list, and
        // DiagnosticsManager skips it.
        if (Util.getResouce() == null) {
            errors = null;
        } else {
            // The checks run in field order, so entries always appear in that order. They use the
            // three-argument constructor and carry no sender index.
            errors = new ArrayList<DJIDiagnostics>();
            if (imuCalibrationNeeded) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_NEED_CALIBRATION.value(),
                        Util.getString("dji_check_fc_need_imu_calibrate_reason"),
                        Util.getString("dji_check_fc_need_imu_calibrate_solution")));
            }
            if (imuError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_ERROR.value(),
                        Util.getString("dji_check_fc_horizontal_calibrate_reason"),
                        Util.getString("dji_check_fc_horizontal_calibrate_solution")));
            }
            if (imuInitFailed) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_INIT_FAILED.value(),
                        Util.getString("dji_check_fc_imu_init_error_reason"),
                        Util.getString("dji_check_fc_imu_init_error_solution")));
            }
            if (barometerInitFailed) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_BAROMETER_INIT_FAILED.value(),
                        Util.getString("dji_check_fc_barometer_init_error_reason"),
                        Util.getString("dji_check_fc_barometer_init_error_solution")));
            }
            if (accelerometerInitFailed) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_ACCELEROMETER_INIT_FAILED.value(),
                        Util.getString("dji_check_fc_accelarate_data_error_reason"),
                        Util.getString("dji_check_fc_accelarate_data_error_solution")));
            }
            if (gyroscopeError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_GYROSCOPE_ERROR.value(),
                        Util.getString("dji_check_fc_gyroscope_data_error_reason"),
                        Util.getString("dji_check_fc_gyroscope_data_error_solution")));
            }
            if (barometerError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_BAROMETER_ERROR.value(),
                        Util.getString("dji_check_fc_barometer_data_error_reason"),
                        Util.getString("dji_check_fc_barometer_data_error_solution")));
            }
            if (attitudeError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_ATTITUDE_ERROR.value(),
                        Util.getString("dji_check_fc_atti_angle_error_reason"),
                        Util.getString("dji_check_fc_atti_angle_error_solution")));
            }
            if (imuDataError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_DATA_ERROR.value(),
                        Util.getString("dji_check_fc_imu_data_error_reason"),
                        Util.getString("dji_check_fc_imu_data_error_solution")));
            }
            if (dataRecordError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_DATA_RECORD_ERROR.value(),
                        Util.getString("dji_check_fc_data_record_error_reason"),
                        Util.getString("dji_check_fc_data_record_error_solution")));
            }
            if (imuCalibrationIncomplete) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.FLIGHT_CONTROLLER_IMU_CALIBRATION_INCOMPLETE.value(),
                        Util.getString("dji_check_fc_imu_cali_not_finished_reason"),
                        Util.getString("dji_check_fc_imu_cali_not_finished_solution")));
            }
        }
        return errors;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataFlycGetPushCheckStatus status) {
        // Calibration is flagged as needed when the advanced or basic calibration status, or the
        // version status, is set. For example, getVersionStatus true alone still yields the IMU
        // calibration entry.
        imuCalibrationNeeded = status.getIMUAdvanceCaliStatus() || status.getIMUBasicCaliStatus() || status
                .getVersionStatus();
        // Horizontal calibration status and direction status merge into one IMU error flag.
        imuError = status.getIMUHorizontalCaliStatus() || status.getIMUDirectionStatus();
        // Each remaining flag copies exactly one getter, and the getter returning true means a
        // fault.
        imuInitFailed = status.getIMUInitStatus();
        barometerInitFailed = status.getPressInitStatus();
        accelerometerInitFailed = status.getAccDataStatus();
        gyroscopeError = status.getGyroscopeStatus();
        barometerError = status.getPressDataStatus();
        attitudeError = status.getAircraftAttiStatus();
        imuDataError = status.getIMUDataStatus();
        dataRecordError = status.getDataLoggerStatus();
        // Incomplete calibration reads the statuses of the last advanced or basic calibration.
        // These are separate from the current ones that feed imuCalibrationNeeded, so both entries
        // can appear together.
        imuCalibrationIncomplete = status.getLastIMUAdvanceCaliStatus() || status.getLastIMUBasicCaliStatus();
        // The two arrays pair flags by position. A new flag must go at the same index in both
        // arrays and into the copy-back below, or the check compares unrelated fields.
        if (!isSameState(
                new boolean[]{
                        imuCalibrationNeeded, imuError, imuInitFailed, barometerInitFailed, accelerometerInitFailed,
                        gyroscopeError, barometerError, attitudeError, imuDataError, dataRecordError,
                        imuCalibrationIncomplete},
                new boolean[]{
                        lastImuCalibrationNeeded, lastImuError, lastImuInitFailed, lastBarometerInitFailed,
                        lastAccelerometerInitFailed, lastGyroscopeError, lastBarometerError, lastAttitudeError,
                        lastImuDataError, lastDataRecordError, lastImuCalibrationIncomplete})) {
            notifyStateChanged();
        }
        // The copies are refreshed after the comparison, so each packet is compared with the
        // previous one. Moving them above the check would hand isSameState two identical arrays.
        lastImuCalibrationNeeded = imuCalibrationNeeded;
        lastImuError = imuError;
        lastImuInitFailed = imuInitFailed;
        lastBarometerInitFailed = barometerInitFailed;
        lastAccelerometerInitFailed = accelerometerInitFailed;
        lastGyroscopeError = gyroscopeError;
        lastBarometerError = barometerError;
        lastAttitudeError = attitudeError;
        lastImuDataError = imuDataError;
        lastDataRecordError = dataRecordError;
        lastImuCalibrationIncomplete = imuCalibrationIncomplete;
    }
}
