/*
 * Serves battery settings by reading and writing keyed values in the shared SDK cache, on top of
 * the event-driven base it extends. When built, it asks the cache for the stored cell count and
 * copies it into the inherited numberOfCells field once that asynchronous read succeeds.
 * setNumberOfCells writes the new count and, on success, repeats the same read so the field
 * follows it. The four low-voltage level getters and setters go straight to the cache under fixed
 * battery key names, while cell voltages, warning records and self-discharge are answered with an
 * unsupported error.
 */
package dji.sdk.battery;

import dji.common.battery.LowVoltageBehavior;
import dji.common.battery.WarningRecord;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.Util;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.util.concurrent.CountDownLatch;

public class CachedBattery extends EventBattery {

    private CountDownLatch cellCountLatch = new CountDownLatch(1);
    /**
     * The cell count read only starts here and ends later on a callback, so numberOfCells keeps
     * its inherited value until the cache answers, and keeps it for good if the read fails.
     */
    public CachedBattery() {
        loadNumberOfCells();
    }

    /**
     * Asks the cache for the count without blocking; the result lands in numberOfCells on whatever
     * thread the cache uses for its callbacks.
     */
    private void loadNumberOfCells() {
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("NumberOfCells"), new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djiSDKCacheParamValue) {
                // A null cache value leaves the previous count in place instead of converting
                // missing data.
                if (djiSDKCacheParamValue == null) {
                    return;
                }
                numberOfCells = ExtensionUtil.toInt(djiSDKCacheParamValue.getData());
            }

            // A failed read changes nothing and no caller is told, so the old count stays in use.
            @Override
            public void onFails(DJIError djiError) {

            }
        });
    }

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
        // Each getter reads under a key name that must match the string its setter below writes
        // with, or a set value would never be read back.
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("Level1CellVoltageBehavior"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getLevel1CellVoltageThreshold(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("Level1CellVoltageThreshold"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getLevel2CellVoltageBehavior(CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("Level2CellVoltageBehavior"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getLevel2CellVoltageThreshold(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getBatteryKey("Level2CellVoltageThreshold"), Util.getDefaultGetCallback(callback));
    }

    @Override
    public void getSelfDischargeInDays(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getWarningRecords(CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageBehavior(LowVoltageBehavior behavior, CommonCallbacks.CompletionCallback callback) {
        // The default set callback turns the cache write outcome into the caller's completion
        // result.
        ExtensionUtil.setBatteryValue("Level1CellVoltageBehavior", behavior, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setLevel1CellVoltageThreshold(int voltage, CommonCallbacks.CompletionCallback callback) {
        ExtensionUtil.setBatteryValue("Level1CellVoltageThreshold", voltage, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setLevel2CellVoltageBehavior(LowVoltageBehavior behavior, CommonCallbacks.CompletionCallback callback) {
        ExtensionUtil.setBatteryValue("Level2CellVoltageBehavior", behavior, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setLevel2CellVoltageThreshold(int voltage, CommonCallbacks.CompletionCallback callback) {
        ExtensionUtil.setBatteryValue("Level2CellVoltageThreshold", voltage, Util.getDefaultSetCallback(callback));
    }

    @Override
    public void setNumberOfCells(final int cellCount, final CommonCallbacks.CompletionCallback callback) {
        // The caller hears back only after the cache write has finished, not when this method
        // returns.
        ExtensionUtil.setBatteryValue("NumberOfCells", cellCount, new DJISetCallback() {
            @Override
            public void onSuccess() {
                // Reload the cell count from the cache after it was set.
                loadNumberOfCells();
                // A null error is what marks the completion as successful.
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.postCompletionResult(callback, djiError);
            }
        });
    }

    @Override
    public void setSelfDischargeInDays(int days, CommonCallbacks.CompletionCallback callback) {
        // Setters report through postCompletionResult because a plain completion callback carries
        // no value, only an error.
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }
}
