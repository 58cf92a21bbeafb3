/*
 * Tracks the remote controller's self-check status pushed over EventBus and turns it into a list
 * of diagnostics. The background handler copies ten fault flags from each DataRcGetPushCheckStatus
 * push into fields. It compares them with the flags saved from the previous push and calls
 * notifyDiagnosticsChanged only when they differ. getDiagnostics later reads the same current
 * fields to build one DJIDiagnostics entry per set flag. The current and last* flag sets are the
 * state shared between these two paths, and last* is written only at the end of each push.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataRcGetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class RemoteControllerDiagnosticsHandler extends DiagnosticsBaseHandler {
    /**
     * Current flags, overwritten as a whole on every push; getDiagnostics reads these and never
     * the last* copies.
     */
    private boolean fpgaError;
    private boolean transmitterError;
    private boolean batteryError;
    private boolean gpsError;
    private boolean encryptionError;
    private boolean needCalibration;
    private boolean batteryLow;
    private boolean idleTooLong;
    private boolean reset;
    private boolean overHeat;
    /**
     * Flags from the previous push, all false until the first one arrives. So a first push whose
     * flags are all false raises no change notification, while a first push with only overHeat
     * true does.
     */
    private boolean lastFpgaError;
    private boolean lastTransmitterError;
    private boolean lastBatteryError;
    private boolean lastGpsError;
    private boolean lastEncryptionError;
    private boolean lastNeedCalibration;
    private boolean lastBatteryLow;
    private boolean lastIdleTooLong;
    private boolean lastReset;
    private boolean lastOverHeat;

    public RemoteControllerDiagnosticsHandler(DiagnosticsContext diagnosticsContext) {
        super(diagnosticsContext);
        // Registering here means pushes can update the flags from the moment construction
        // finishes; EventBus finds onEvent3BackgroundThread through its @Subscribe annotation.
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        // When Util.getResouce() gives null, the method returns null before reading any flag.
        // Callers must therefore tell null apart from an empty list, which means no flag is set.
        if (Util.getResouce() == null) {
            return null;
        }
        // Entries are appended in field order, so with batteryLow and overHeat set the list holds
        // BATTERY_LOW first, then OVER_HEAT. Each entry pairs an error code with reason and
        // solution texts looked up by string key.
        List<DJIDiagnostics> arrayList = new ArrayList();
        if (this.fpgaError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.REMOTE_CONTROLLER_FPGA_ERROR.value(), Util.getString("dji_check_rc_fpga_reason"), Util.getString("dji_check_rc_fpga_solution")));
        }
        if (this.transmitterError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.REMOTE_CONTROLLER_TRANSMITTER_ERROR.value(), Util.getString("dji_check_rc_transmitter_reason"), Util.getString("dji_check_rc_transmitter_solution")));
        }
        if (this.batteryError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.REMOTE_CONTROLLER_BATTERY_ERROR.value(), Util.getString("dji_check_rc_battery_reason"), Util.getString("dji_check_rc_battery_solution")));
        }
        if (this.gpsError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.REMOTE_CONTROLLER_GPS_ERROR.value(), Util.getString("dji_check_rc_gps_reason"), Util.getString("dji_check_rc_gps_solution")));
        }
        if (this.encryptionError) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.REMOTE_CONTROLLER_ENCRYPTION_ERROR.value(), Util.getString("dji_check_rc_encryption_reason"), Util.getString("dji_check_rc_encryption_solution")));
        }
        if (this.needCalibration) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.REMOTE_CONTROLLER_NEED_CALIBRATION.value(), Util.getString("dji_check_rc_stick_reason"), Util.getString("dji_check_rc_stick_solution")));
        }
        if (this.batteryLow) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.REMOTE_CONTROLLER_BATTERY_LOW.value(), Util.getString("dji_check_rc_power_reason"), Util.getString("dji_check_rc_power_solution")));
        }
        if (this.idleTooLong) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.REMOTE_CONTROLLER_IDLE_TOO_LONG.value(), Util.getString("dji_check_rc_timeout_reason"), Util.getString("dji_check_rc_timeout_solution")));
        }
        if (this.reset) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.REMOTE_CONTROLLER_RESET.value(), Util.getString("dji_check_rc_reset_reason"), Util.getString("dji_check_rc_reset_solution")));
        }
        if (this.overHeat) {
            arrayList.add(new DJIDiagnostics(DJIDiagnosticsError.REMOTE_CONTROLLER_OVER_HEAT.value(), Util.getString("dji_check_rc_too_hot_reason"), Util.getString("dji_check_rc_too_hot_solution")));
        }
        return arrayList;
    }

    /**
     * With ThreadMode.BACKGROUND, EventBus delivers on a background thread when the push is posted
     * from the main thread and on the posting thread otherwise, so this work stays off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataRcGetPushCheckStatus dataRcGetPushCheckStatus) {
        boolean isChanged;
        this.fpgaError = dataRcGetPushCheckStatus.getIsFpgaInitError();
        this.transmitterError = dataRcGetPushCheckStatus.getIs5_8ModuleInitError();
        // batteryError is taken from getIsF330ModuleInitError and transmitterError from
        // getIs5_8ModuleInitError, as the push class names them.
        this.batteryError = dataRcGetPushCheckStatus.getIsF330ModuleInitError();
        this.gpsError = dataRcGetPushCheckStatus.getIsGpsInitError();
        this.encryptionError = dataRcGetPushCheckStatus.getIsEncryptionError();
        this.needCalibration = dataRcGetPushCheckStatus.getNeedCalibration();
        this.batteryLow = dataRcGetPushCheckStatus.getIsRcBatteryTooLow();
        this.idleTooLong = dataRcGetPushCheckStatus.getIsIdleTooLong();
        this.reset = dataRcGetPushCheckStatus.getIsReseted();
        this.overHeat = dataRcGetPushCheckStatus.getIsRcOverHeat();
        // Both arrays list the ten flags in the same order, so each current flag lines up with its
        // last* counterpart.
        if (DiagnosticsBaseHandler.isSameStatus(new boolean[]{this.fpgaError, this.transmitterError, this.batteryError, this.gpsError, this.encryptionError, this.needCalibration, this.batteryLow, this.idleTooLong, this.reset, this.overHeat}, new boolean[]{this.lastFpgaError, this.lastTransmitterError, this.lastBatteryError, this.lastGpsError, this.lastEncryptionError, this.lastNeedCalibration, this.lastBatteryLow, this.lastIdleTooLong, this.lastReset, this.lastOverHeat})) {
            isChanged = false;
        } else {
            isChanged = true;
        }
        // Notify only when the status differs from the previous push
        if (isChanged) {
            notifyDiagnosticsChanged();
        }
        // The last* copies are written only after the comparison. Copying first would make the two
        // arrays equal and suppress every notification.
        this.lastFpgaError = this.fpgaError;
        this.lastTransmitterError = this.transmitterError;
        this.lastBatteryError = this.batteryError;
        this.lastGpsError = this.gpsError;
        this.lastEncryptionError = this.encryptionError;
        this.lastNeedCalibration = this.needCalibration;
        this.lastBatteryLow = this.batteryLow;
        this.lastIdleTooLong = this.idleTooLong;
        this.lastReset = this.reset;
        this.lastOverHeat = this.overHeat;
    }
}
