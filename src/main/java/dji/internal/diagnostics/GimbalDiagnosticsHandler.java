/*
 * Reports gimbal faults from pushed gimbal check packets, keeping only those from the gimbal
 * selected by senderId. Five flags are refreshed from each accepted packet and compared with
 * copies from the previous accepted packet to decide whether notifyStateChanged runs. When
 * getDiagnostics is called, the set flags become localized entries tagged with senderId.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataGimbalGetPushCheckStatus;
import dji.midware.util.LiveViewConfig;
import dji.sdk.base.DJIDiagnostics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class GimbalDiagnosticsHandler extends DiagnosticsBaseHandler {
    private boolean gyroscopeError;
    /**
     * Each flag has a last* copy, false by default, that is used only for change detection.
     */
    private boolean lastGyroscopeError;

    private boolean pitchError;
    private boolean lastPitchError;

    private boolean rollError;
    private boolean lastRollError;

    private boolean yawError;
    private boolean lastYawError;

    private boolean connectToFcError;
    private boolean lastConnectToFcError;

    /**
     * Gimbal index used to filter packets and stamped into each entry. The one-argument
     * constructor passes 0.
     */
    private int senderId = 0;

    public GimbalDiagnosticsHandler(DiagnosticsContext diagnosticsContext) {
        this(diagnosticsContext, 0);
    }

    public GimbalDiagnosticsHandler(DiagnosticsContext diagnosticsContext, int senderId) {
        super(diagnosticsContext);
        EventBus.getDefault().register(this);
        this.senderId = senderId;
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        List<DJIDiagnostics> errors;
        // Returns null when resources are missing. Otherwise it returns a possibly empty list with
        // one entry per set flag.
        if (Util.getResouce() == null) {
            errors = null;
        } else {
            errors = new ArrayList<DJIDiagnostics>();
            if (gyroscopeError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.GIMBAL_GYROSCOPE_ERROR.value(),
                        Util.getString("dji_check_gimbal_gyroscope_reason"),
                        Util.getString("dji_check_gimbal_gyroscope_solution"), senderId));
            }
            if (pitchError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.GIMBAL_PITCH_ERROR.value(),
                        Util.getString("dji_check_gimbal_pitch_reason"),
                        Util.getString("dji_check_gimbal_pitch_solution"), senderId));
            }
            if (rollError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.GIMBAL_ROLL_ERROR.value(),
                        Util.getString("dji_check_gimbal_roll_reason"),
                        Util.getString("dji_check_gimbal_roll_solution"), senderId));
            }
            if (yawError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.GIMBAL_YAW_ERROR.value(),
                        Util.getString("dji_check_gimbal_yaw_reason"),
                        Util.getString("dji_check_gimbal_yaw_solution"), senderId));
            }
            if (connectToFcError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.GIMBAL_CONNECT_TO_FC_ERROR.value(),
                        Util.getString("dji_check_gimbal_mc_conn_reason"),
                        Util.getString("dji_check_gimbal_mc_conn_solution"), senderId));
            }
        }
        return errors;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushCheckStatus status) {
        // The accepted sender is derived with secondaryModeToValue, whereas the camera handler
        // uses mainModeToValue. Packets from other senders change neither the flags nor the
        // copies.
        if (status.getSenderId() == LiveViewConfig.secondaryModeToValue(senderId)) {
            gyroscopeError = status.getGyroscopeStatus();
            pitchError = status.getPitchStatus();
            rollError = status.getRollStatus();
            yawError = status.getYawStatus();
            // The flight-controller connection error is taken from the data receive status.
            connectToFcError = status.getDataReceiveStatus();
            // The flags and their last copies must stay at matching positions in the two arrays.
            if (!isSameState(
                    new boolean[]{gyroscopeError, pitchError, rollError, yawError, connectToFcError},
                    new boolean[]{lastGyroscopeError, lastPitchError, lastRollError, lastYawError, lastConnectToFcError})) {
                notifyStateChanged();
            }
            // The copies are updated after the comparison, so the next accepted packet is compared
            // against this one.
            lastGyroscopeError = gyroscopeError;
            lastPitchError = pitchError;
            lastRollError = rollError;
            lastYawError = yawError;
            lastConnectToFcError = connectToFcError;
        }
    }
}
