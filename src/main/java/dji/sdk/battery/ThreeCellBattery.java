/*
 * Describes a battery fixed at three cells that reports itself as supported, with its cell count
 * set in the constructor. Firmware version, warning record and self-discharge requests are
 * answered with an unsupported battery error.
 */
package dji.sdk.battery;

import dji.common.battery.WarningRecord;
import dji.common.error.DJIBatteryError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;

public class ThreeCellBattery extends AircraftBattery {
    public ThreeCellBattery() {
        numberOfCells = 3;
    }

    /**
     * Always reports support, whatever device is attached.
     */
    @Override
    protected boolean isSupported() {
        return true;
    }

    @Override
    public void getFirmwareVersion(CommonCallbacks.CompletionCallbackWith<String> callback) {
        // A null callback makes this a no-op, so nothing is posted to the dispatcher.
        if (callback != null) {
           CallbackDispatcher.postCompletionFailure(callback, DJIBatteryError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getLatestWarningRecord(CommonCallbacks.CompletionCallbackWith<WarningRecord> callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletionFailure(callback, DJIBatteryError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getSelfDischargeInDays(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackDispatcher.postCompletionFailure(callback, DJIBatteryError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getWarningRecords(CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback) {
        // Unlike the other methods here, there is no null check, so a null callback goes to the
        // dispatcher as it is.
        CallbackDispatcher.postCompletionFailure(callback, DJIBatteryError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setSelfDischargeInDays(int days, CommonCallbacks.CompletionCallback callback) {
        // Same null guard as the getters; setting is refused with the battery-specific unsupported
        // error.
        if (callback != null) {
            CallbackDispatcher.postCompletionResult(callback, DJIBatteryError.COMMON_UNSUPPORTED);
        }
    }
}
