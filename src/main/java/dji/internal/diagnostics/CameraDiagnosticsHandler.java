/*
 * Tracks camera health from pushed camera state packets and turns it into diagnostic entries. The
 * EventBus subscription accepts only packets from the camera selected by senderId and derives ten
 * boolean fault flags from each one. It compares those flags with the copies kept from the
 * previous accepted packet and calls notifyStateChanged only when isSameState reports a
 * difference. getDiagnostics later reads the current flags and builds one localized DJIDiagnostics
 * per set flag, each tagged with senderId. The flags are written on the event thread and read by
 * whichever thread calls getDiagnostics.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo.EncryptStatus;
import dji.midware.data.model.P3.DataCameraGetStateInfo.FirmErrorType;
import dji.midware.data.model.P3.DataCameraGetStateInfo.SDCardState;
import dji.midware.util.LiveViewConfig;
import dji.sdk.base.DJIDiagnostics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class CameraDiagnosticsHandler extends DiagnosticsBaseHandler {
    private boolean cameraUpgradeError;
    /**
     * Each fault flag has a last* copy that is used only to detect changes between packets. The
     * copies start false, so a first packet with no faults matches them.
     */
    private boolean lastCameraUpgradeError = false;

    private boolean cameraSensorError;
    private boolean lastCameraSensorError = false;

    private boolean cameraOverHeat;
    private boolean lastCameraOverHeat = false;

    private boolean cameraEncryptionError;
    private boolean lastCameraEncryptionError = false;

    private boolean noSdCard;
    /**
     * These card copies have no initializer but still start false, because that is the Java
     * default for boolean fields.
     */
    private boolean lastNoSdCard;

    private boolean sdCardError;
    private boolean lastSdCardError;

    private boolean sdCardNoSpace;
    private boolean lastSdCardNoSpace;

    private boolean sdCardFull;
    private boolean lastSdCardFull;

    private boolean sdCardReadOnly;
    private boolean lastSdCardReadOnly;

    private boolean sdCardNotFormatted;
    private boolean lastSdCardNotFormatted;

    /**
     * Camera index used for two things: choosing which packets to accept, and recording the sender
     * in every entry. It stays 0 unless the two-argument constructor sets it.
     */
    private int senderId = 0;

    public CameraDiagnosticsHandler(DiagnosticsContext diagnosticsContext) {
        super(diagnosticsContext);
        // Registering makes onEvent3BackgroundThread receive posted DataCameraGetPushStateInfo
        // packets. All flags stay false until the first matching packet arrives.
        EventBus.getDefault().register(this);
    }

    public CameraDiagnosticsHandler(DiagnosticsContext diagnosticsContext, int senderId) {
        // Delegates so that registration happens in one place, then replaces the default sender
        // index.
        this(diagnosticsContext);
        this.senderId = senderId;
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        List<DJIDiagnostics> errors;
        // Without loaded resources the localized reason and solution strings can't be fetched, so
        // the method returns null instead of a list. DiagnosticsManager skips null results.
        if (Util.getResouce() == null) {
            errors = null;
        } else {
            // Entries are added in a fixed order, one per set flag. With no flag set the list is
            // empty rather than null.
            errors = new ArrayList<DJIDiagnostics>();
            if (cameraUpgradeError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CAMERA_UPGRADE_ERROR.value(),
                        Util.getString("dji_check_camera_upgrade_reason"),
                        Util.getString("dji_check_camera_upgrade_solution"), senderId));
            }
            if (cameraSensorError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CAMERA_SENSOR_ERROR.value(),
                        Util.getString("dji_check_camera_sensor_reason"),
                        Util.getString("dji_check_camera_sensor_solution"), senderId));
            }
            if (cameraOverHeat) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CAMERA_OVER_HEAT.value(),
                        Util.getString("dji_check_camera_over_heat_reason"),
                        Util.getString("dji_check_camera_over_heat_solution"), senderId));
            }
            if (cameraEncryptionError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CAMERA_ENCRYPTION_ERROR.value(),
                        Util.getString("dji_check_camera_encrypt_error_reason"),
                        Util.getString("dji_check_camera_encrypt_error_solution"), senderId));
            }
            if (noSdCard) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CAMERA_NO_SD_CARD.value(),
                        Util.getString("dji_check_camera_no_sd_card_reason"),
                        Util.getString("dji_check_camera_no_sd_card_solution"), senderId));
            }
            if (sdCardError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CAMERA_SD_CARD_ERROR.value(),
                        Util.getString("dji_check_camera_sd_card_error_reason"),
                        Util.getString("dji_check_camera_sd_card_error_solution"), senderId));
            }
            if (sdCardNoSpace) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CAMERA_SD_CARD_NO_SPACE.value(),
                        Util.getString("dji_check_camera_sd_card_no_space_reason"),
                        Util.getString("dji_check_camera_sd_card_no_space_solution"), senderId));
            }
            if (sdCardFull) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CAMERA_SD_CARD_FULL.value(),
                        Util.getString("dji_check_camera_sd_card_full_reason"),
                        Util.getString("dji_check_camera_sd_card_full_solution"), senderId));
            }
            if (sdCardReadOnly) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CAMERA_SD_CARD_READ_ONLY.value(),
                        Util.getString("dji_check_camera_sd_card_read_only_reason"),
                        Util.getString("dji_check_camera_sd_card_read_only_solution"), senderId));
            }
            if (sdCardNotFormatted) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CAMERA_SD_CARD_NOT_FORMATTED.value(),
                        Util.getString("dji_check_camera_sd_card_not_format_reason"),
                        Util.getString("dji_check_camera_sd_card_not_format_solution"), senderId));
            }
        }
        return errors;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushStateInfo status) {
        // Only packets whose sender equals the main-mode value mapped from senderId are used.
        // Packets from any other sender leave every flag and last* copy untouched, so they never
        // lead to a notification.
        if (status.getSenderId() == LiveViewConfig.mainModeToValue(senderId)) {
            // Any firmware upgrade state other than NO counts as an upgrade error. Likewise, any
            // encryption status other than CHECK_SUCCESS counts as an encryption error.
            cameraUpgradeError = status.getFirmUpgradeErrorState() != FirmErrorType.NO;
            cameraSensorError = status.getSensorState();
            cameraOverHeat = status.getHotState();
            cameraEncryptionError = status.getEncryptStatus() != EncryptStatus.CHECK_SUCCESS;
            noSdCard = !status.getSDCardInsertState();
            // The card flags are derived only while a card is inserted. Error, full, read-only and
            // not-formatted each test the single SD card state, so at most one of them is true at
            // a time. No-space can only be true for a Normal card.
            if (status.getSDCardInsertState()) {
                // Low space is reported only for a Normal card. For example, state Normal with
                // free size 150 sets this flag, while 250 clears it. A Full card reports full, not
                // no-space.
                sdCardNoSpace = status.getSDCardState() == SDCardState.Normal
                        && status.getSDCardFreeSize() < 200;
                sdCardError = status.getSDCardState() == SDCardState.Invalid
                        || status.getSDCardState() == SDCardState.Illegal
                        || status.getSDCardState() == SDCardState.Unknow;
                sdCardFull = status.getSDCardState() == SDCardState.Full;
                sdCardReadOnly = status.getSDCardState() == SDCardState.WriteProtection;
                sdCardNotFormatted = status.getSDCardState() == SDCardState.Unformat;
            } else {
                sdCardNoSpace = false;
                sdCardError = false;
                sdCardFull = false;
                sdCardReadOnly = false;
                sdCardNotFormatted = false;
            }

            // isSameState receives the two arrays positionally, so both must list the flags in the
            // same order. A new flag must be added at the same index in both arrays and to the
            // copy-back below.
            if (!isSameState(
                    new boolean[]{
                            cameraUpgradeError, cameraSensorError, cameraOverHeat,
                            cameraEncryptionError, noSdCard, sdCardNoSpace, sdCardError, sdCardFull, sdCardReadOnly, sdCardNotFormatted},
                    new boolean[]{
                            lastCameraUpgradeError, lastCameraSensorError, lastCameraOverHeat, lastCameraEncryptionError,
                            lastNoSdCard, lastSdCardNoSpace, lastSdCardError, lastSdCardFull, lastSdCardReadOnly,
                            lastSdCardNotFormatted
                    })) {
                notifyStateChanged();
            }
            // The copies are taken after the comparison, so each accepted packet is compared with
            // the one accepted just before it.
            lastCameraUpgradeError = cameraUpgradeError;
            lastCameraSensorError = cameraSensorError;
            lastCameraOverHeat = cameraOverHeat;
            lastCameraEncryptionError = cameraEncryptionError;
            lastNoSdCard = noSdCard;
            lastSdCardNoSpace = sdCardNoSpace;
            lastSdCardError = sdCardError;
            lastSdCardFull = sdCardFull;
            lastSdCardReadOnly = sdCardReadOnly;
            lastSdCardNotFormatted = sdCardNotFormatted;
        }
    }
}
