/*
 * Reports video decoder faults from pushed DataDm368GetPushCheckStatus packets. Each of the two
 * status getters is negated into an error flag. A change against the previous packet's copies
 * triggers notifyStateChanged, and getDiagnostics turns the set flags into localized entries
 * without a sender index.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataDm368GetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class VideoDecoderDiagnosticsHandler extends DiagnosticsBaseHandler {
    private boolean encryptionError;
    private boolean lastEncryptionError;

    private boolean connectToDeserializerError;
    private boolean lastConnectToDeserializerError;

    public VideoDecoderDiagnosticsHandler(DiagnosticsContext diagnosticsContext) {
        super(diagnosticsContext);
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        List<DJIDiagnostics> errors;
        // Returns null while resources are unavailable, and DiagnosticsManager skips such results.
        if (Util.getResouce() == null) {
            errors = null;
        } else {
            errors = new ArrayList<DJIDiagnostics>();
            // Entries follow a fixed order: encryption first, then the deserializer connection.
            if (encryptionError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.VIDEO_DECODER_ENCRYPTION_ERROR.value(),
                        Util.getString("dji_check_video_decoder_encrypt_reason"),
                        Util.getString("dji_check_video_decoder_encrypt_solution")));
            }
            if (connectToDeserializerError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.VIDEO_DECODER_CONNECT_TO_DESERIALIZER_ERROR.value(),
                        Util.getString("dji_check_video_decoder_deserializer_connection_reason"),
                        Util.getString("dji_check_video_decoder_deserializer_connection_solution")));
            }
        }
        return errors;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(final DataDm368GetPushCheckStatus status) {
        // A false status becomes a true error flag. For example, getEncryptStatus false sets
        // encryptionError true, and the connection status works the same way.
        encryptionError = !status.getEncryptStatus();
        connectToDeserializerError = !status.get68013ConnectStatus();
        // There is no sender filter, so every packet updates both flags before this comparison.
        if (!isSameState(
                new boolean[]{encryptionError, connectToDeserializerError},
                new boolean[]{lastEncryptionError, lastConnectToDeserializerError})) {
            notifyStateChanged();
        }
        // The copies are written after the comparison. Their order among themselves doesn't
        // matter, since neither depends on the other.
        lastConnectToDeserializerError = connectToDeserializerError;
        lastEncryptionError = encryptionError;
    }
}
