/*
 * Provides a battery whose state updates come from smart-battery push messages on the default
 * EventBus, while every query and setting it offers itself is answered with an unsupported error
 * for subclasses to override. The instance registers with the bus when built and unregisters in
 * destroy, so destroy must run to stop deliveries to it. Each push that arrives while a state
 * callback is set is handed to the callback dispatcher, where the shared state builder takes the
 * voltage and a cell voltage level chosen from status bits, and a freshly built state goes to the
 * callback.
 */
package dji.sdk.battery;

import dji.common.battery.BatteryCellVoltageLevel;
import dji.common.battery.BatteryState;
import dji.common.battery.LowVoltageBehavior;
import dji.common.battery.PairingState;
import dji.common.battery.WarningRecord;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBattery extends Battery {

    public EventBattery() {
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // register from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void destroy() {
        // Unregistering before the base cleanup stops new pushes from reaching a battery that is
        // being torn down; super.destroy still runs either way.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.destroy();
    }

    /**
     * Each query here fails with an unsupported error through the dispatcher, so callers always
     * get an answer rather than silence.
     */
    @Override
    public void getCellVoltages(CommonCallbacks.CompletionCallbackWith<Integer[]> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLatestWarningRecord(CommonCallbacks.CompletionCallbackWith<WarningRecord> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel1CellVoltageBehavior(CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel1CellVoltageThreshold(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel2CellVoltageBehavior(CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel2CellVoltageThreshold(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getPairingState(CommonCallbacks.CompletionCallbackWith<PairingState> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getSelfDischargeInDays(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getSerialNumber(CommonCallbacks.CompletionCallbackWith<String> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getWarningRecords(CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    /**
     * With BACKGROUND mode, EventBus delivers posts made on the main thread on a background thread
     * and others on the posting thread; the real work is then moved onto the callback dispatcher.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(final DataFlycGetPushSmartBattery data) {

        // With no state callback set, the push is dropped without posting any work.
        if (stateCallback != null) {
            CallbackDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    // If there is no state builder, no level is computed and the callback receives
                    // null.
                    if (stateBuilder != null) {
                        // The checks run from bit 0x0100 down, so the first set bit wins: status
                        // 0x0130 gives LEVEL_3, 0x0030 gives LEVEL_2, 0x0010 gives LEVEL_1 and
                        // 0x0000 gives LEVEL_0; voltage is copied in every branch.
                        if ((data.getStatus() & 0x0100) != 0) {
                            stateBuilder.voltage(data.getVoltage()).cellVoltageLevel(BatteryCellVoltageLevel.LEVEL_3);
                        }
                        //1 << 5
                        else if ((data.getStatus() & 0x0020) != 0) {
                            stateBuilder.voltage(data.getVoltage()).cellVoltageLevel(BatteryCellVoltageLevel.LEVEL_2);
                        }
                        //1 << 4
                        else if ((data.getStatus() & 0x0010) != 0) {
                            stateBuilder.voltage(data.getVoltage()).cellVoltageLevel(BatteryCellVoltageLevel.LEVEL_1);
                        } else {
                            stateBuilder.voltage(data.getVoltage()).cellVoltageLevel(BatteryCellVoltageLevel.LEVEL_0);
                        }
                    }
                    // The callback is read again into a local because it may have been cleared
                    // between the check on the delivery thread and this run on the dispatcher.
                    BatteryState.Callback callback = stateCallback;
                    if (callback != null) {
                        // The builder is shared across pushes, so each built state carries the
                        // latest voltage and level plus whatever else the builder already holds.
                        callback.onUpdate(stateBuilder == null ? null : stateBuilder.build());
                    }
                }
            });
        }

    }

    /**
     * Actions and setters report unsupported through postCompletionResult, the form used for
     * callbacks that carry no value.
     */
    @Override
    public void pairBatteries(CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageBehavior(LowVoltageBehavior behavior, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageThreshold(int voltage, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel2CellVoltageBehavior(LowVoltageBehavior behavior, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel2CellVoltageThreshold(int voltage, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setNumberOfCells(int cellCount, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setSelfDischargeInDays(int days, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }
}
