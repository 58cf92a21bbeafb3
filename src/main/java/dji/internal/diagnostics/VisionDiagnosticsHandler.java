/*
 * Tracks the vision system's self-check push and reports its faults as diagnostics. Each
 * Data2100GetPushCheckStatus push is reduced to ten flags: seven are copied directly and three are
 * formed by OR-ing groups of low-level abnormal bits. The handler compares these ten against the
 * values saved from the previous push and calls notifyDiagnosticsChanged on any difference, then
 * saves them. getDiagnostics reads the current flags to build one DJIDiagnostics entry per set
 * flag, so both paths share the flag fields.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.Data2100GetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class VisionDiagnosticsHandler extends DiagnosticsBaseHandler {
    /**
     * Current flags from the latest push; the last* fields below hold the previous push's values
     * and start out false.
     */
    private boolean propellerGuard;
    private boolean downLeftSensorError;
    private boolean downRightSensorError;
    private boolean frontLeftSensorError;
    private boolean frontRightSensorError;
    private boolean downCalibrationError;
    private boolean frontCalibrationError;
    /**
     * communicationError, systemError and storageError each summarize several push bits. They say
     * that some bit in their group is set, not which one.
     */
    private boolean communicationError;
    private boolean systemError;
    private boolean storageError;
    private boolean lastPropellerGuard;
    private boolean lastDownLeftSensorError;
    private boolean lastDownRightSensorError;
    private boolean lastFrontLeftSensorError;
    private boolean lastFrontRightSensorError;
    private boolean lastDownCalibrationError;
    private boolean lastFrontCalibrationError;
    private boolean lastCommunicationError;
    private boolean lastSystemError;
    private boolean lastStorageError;

    public VisionDiagnosticsHandler(DiagnosticsContext diagnosticsContext) {
        super(diagnosticsContext);
        // Registering in the constructor lets pushes update the flags as soon as the object
        // exists; EventBus locates the handler by its @Subscribe annotation.
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        // When Util.getResouce() gives null the method returns null without reading any flag, so
        // callers must tell null apart from an empty list, which means no fault is set.
        if (Util.getResouce() == null) {
            return null;
        }
        List<DJIDiagnostics> arrayList = new ArrayList();
        if (this.propellerGuard) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.VISION_PROPELLER_GUARD.value(), Util.getString("dji_check_vision_propeller_guard_reason"), Util.getString("dji_check_vision_propeller_guard_solution")));
        }
        // All four sensor flags share the VISION_SENSOR_ERROR code and the same solution key, and
        // only the reason key tells which sensor is meant. For example, down-left and front-right
        // failing together give two entries with equal codes.
        if (this.downLeftSensorError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.VISION_SENSOR_ERROR.value(), Util.getString("dji_check_vision_sensor_reason_down_left"), Util.getString("dji_check_vision_return_solution")));
        }
        if (this.downRightSensorError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.VISION_SENSOR_ERROR.value(), Util.getString("dji_check_vision_sensor_reason_down_right"), Util.getString("dji_check_vision_return_solution")));
        }
        if (this.frontLeftSensorError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.VISION_SENSOR_ERROR.value(), Util.getString("dji_check_vision_sensor_reason_front_left"), Util.getString("dji_check_vision_return_solution")));
        }
        if (this.frontRightSensorError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.VISION_SENSOR_ERROR.value(), Util.getString("dji_check_vision_sensor_reason_front_right"), Util.getString("dji_check_vision_return_solution")));
        }
        if (this.downCalibrationError) {
            // Down and front calibration faults likewise share VISION_SENSOR_CALIBRATION_ERROR and
            // one solution key, differing only in the reason key.
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.VISION_SENSOR_CALIBRATION_ERROR.value(), Util.getString("dji_check_vision_down_calibrate_reason"), Util.getString("dji_check_vision_calibrate_solution")));
        }
        if (this.frontCalibrationError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.VISION_SENSOR_CALIBRATION_ERROR.value(), Util.getString("dji_check_vision_front_calibrate_reason"), Util.getString("dji_check_vision_calibrate_solution")));
        }
        if (this.communicationError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.VISION_SENSOR_COMMUNICATION_ERROR.value(), Util.getString("dji_check_vision_connect_reason"), Util.getString("dji_check_vision_restart_solution")));
        }
        if (this.systemError) {
            // systemError and storageError both report VISION_SYSTEM_ERROR with the same reason
            // key and differ only in the solution key. A consumer matching on code alone cannot
            // tell them apart.
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.VISION_SYSTEM_ERROR.value(), Util.getString("dji_check_vision_vision_reason"), Util.getString("dji_check_vision_restart_solution")));
        }
        if (this.storageError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.VISION_SYSTEM_ERROR.value(), Util.getString("dji_check_vision_vision_reason"), Util.getString("dji_check_vision_return_solution")));
        }
        return arrayList;
    }

    /**
     * Under ThreadMode.BACKGROUND, EventBus runs this off the main thread, on a background thread
     * if the push was posted from the main thread and on the posting thread otherwise.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(Data2100GetPushCheckStatus data2100GetPushCheckStatus) {
        this.propellerGuard = data2100GetPushCheckStatus.isPropellerCover();
        this.downLeftSensorError = data2100GetPushCheckStatus.isDownSightLeftAbnormal();
        this.downRightSensorError = data2100GetPushCheckStatus.isDownSightRightAbnormal();
        this.frontLeftSensorError = data2100GetPushCheckStatus.isForeSightLeftAbnormal();
        this.frontRightSensorError = data2100GetPushCheckStatus.isForeSightRightAbnormal();
        this.downCalibrationError = data2100GetPushCheckStatus.isDownSightDemarkAbnormal();
        this.frontCalibrationError = data2100GetPushCheckStatus.isForeSightDemarkAbnormal();
        // Any one of the five bits sets communicationError. A push with only isMCUARTAbnormal true
        // gives true, and one with all five false gives false.
        this.communicationError = (((data2100GetPushCheckStatus.is1860UsbAbnormal() || data2100GetPushCheckStatus.isMCUARTAbnormal()) || data2100GetPushCheckStatus.isSwaveAbnormal()) || data2100GetPushCheckStatus.isCPLDConnAbnormal()) || data2100GetPushCheckStatus.isMCUARTSendAbnormal();
        this.systemError = ((data2100GetPushCheckStatus.isAutoExpAbnormal() || data2100GetPushCheckStatus.isDepthImageAbnormal()) || data2100GetPushCheckStatus.isVOAbnormal()) || data2100GetPushCheckStatus.isAvoidanceAbnormal();
        // storageError is true if either the store bit or the inner bit is set.
        this.storageError = data2100GetPushCheckStatus.isStoreAbnormal() || data2100GetPushCheckStatus.isInnerAbnormal();
        // Notify only when the status differs from the previous push
        if (!DiagnosticsBaseHandler.isSameStatus(new boolean[]{this.propellerGuard, this.downLeftSensorError, this.downRightSensorError, this.frontLeftSensorError, this.frontRightSensorError, this.downCalibrationError, this.frontCalibrationError, this.communicationError, this.systemError, this.storageError}, new boolean[]{this.lastPropellerGuard, this.lastDownLeftSensorError, this.lastDownRightSensorError, this.lastFrontLeftSensorError, this.lastFrontRightSensorError, this.lastDownCalibrationError, this.lastFrontCalibrationError, this.lastCommunicationError, this.lastSystemError, this.lastStorageError})) {
            notifyDiagnosticsChanged();
        }
        // Saving happens after the comparison, so the next push is measured against this one.
        this.lastPropellerGuard = this.propellerGuard;
        this.lastDownLeftSensorError = this.downLeftSensorError;
        this.lastDownRightSensorError = this.downRightSensorError;
        this.lastFrontLeftSensorError = this.frontLeftSensorError;
        this.lastFrontRightSensorError = this.frontRightSensorError;
        this.lastDownCalibrationError = this.downCalibrationError;
        this.lastFrontCalibrationError = this.frontCalibrationError;
        this.lastCommunicationError = this.communicationError;
        this.lastSystemError = this.systemError;
        this.lastStorageError = this.storageError;
    }
}
