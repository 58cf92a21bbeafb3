/*
 * Turns the central board's pushed check status into diagnostics for its links to the battery, GPS
 * and flight controller. Each packet overwrites three flags, and notifyStateChanged runs when
 * isSameState finds them different from the copies kept from the previous packet. getDiagnostics
 * then builds one localized entry per set flag.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataCenterGetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class CentralBoardDiagnosticsHandler extends DiagnosticsBaseHandler {
    private boolean batteryConnectError;
    private boolean lastBatteryConnectError;

    private boolean gpsConnectError;
    private boolean lastGpsConnectError;

    private boolean mcConnectError;
    private boolean lastMcConnectError;

    public CentralBoardDiagnosticsHandler(DiagnosticsContext diagnosticsContext) {
        super(diagnosticsContext);
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
        List<DJIDiagnostics> errors;
        // Returns null while resources are unavailable, which DiagnosticsManager treats as no
        // entries. These entries use the three-argument constructor, so unlike the camera and
        // gimbal entries they carry no sender index.
        if (Util.getResouce() == null) {
            errors = null;
        } else {
            errors = new ArrayList<DJIDiagnostics>();
            if (batteryConnectError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CENTRAL_BOARD_CONNECT_TO_BATTERY_ERROR.value(),
                        Util.getString("dji_check_center_battery_connection_reason"),
                        Util.getString("dji_check_center_battery_connection_solution")));
            }
            if (gpsConnectError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CENTRAL_BOARD_CONNECT_TO_GPS_ERROR.value(),
                        Util.getString("dji_check_center_gps_connection_reason"),
                        Util.getString("dji_check_center_gps_connection_solution")));
            }
            if (mcConnectError) {
                errors.add(new DJIDiagnostics(DJIDiagnosticsError.CENTRAL_BOARD_CONNECT_TO_FC_ERROR.value(),
                        Util.getString("dji_check_center_mc_connection_reason"),
                        Util.getString("dji_check_center_mc_connection_solution")));
            }
        }
        return errors;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCenterGetPushCheckStatus status) {
        // Packets are not filtered by sender, so every posted packet overwrites all three flags.
        // Each status getter is used directly as the error flag.
        batteryConnectError = status.getBatteryConnectStatus();
        gpsConnectError = status.getGpsConnectStatus();
        mcConnectError = status.getMcConnectStatus();
        // The array positions must pair each flag with its own last copy. The copies are written
        // only after this check, so the next packet is compared against this one.
        if (!isSameState(
                new boolean[]{batteryConnectError, gpsConnectError, mcConnectError},
                new boolean[]{lastBatteryConnectError, lastGpsConnectError, lastMcConnectError})) {
            notifyStateChanged();
        }
        lastBatteryConnectError = batteryConnectError;
        lastGpsConnectError = gpsConnectError;
        lastMcConnectError = mcConnectError;
    }
}
