/*
 * Exposes one aircraft battery to SDK callers by reading and writing values in the shared
 * DJISDKCache under the "Battery" component and this battery's index, then passing each result on
 * through CallbackDispatcher. Live state arrives by a separate path: the constructor subscribes to
 * the EventBus, and each pushed common battery message is merged with on-screen-display and
 * smart-battery data into a state object passed to stateCallback. Features this type does not
 * offer answer at once with COMMON_UNSUPPORTED. destroy must run to end the EventBus subscription.
 */
package dji.sdk.battery;

import dji.common.battery.LowVoltageBehavior;
import dji.common.battery.PairingState;
import dji.common.battery.WarningRecord;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.ConnectivityUtil;
import dji.midware.component.DJIComponentManager;
import dji.midware.data.model.P3.DataBatteryGetPushCheckStatus;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataCenterSelfDischarge;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Timer;

public class AircraftBattery extends Battery {
    private static final String TAG = "DJIAircraftBattery";
    /**
     * Subtracted after the pushed temperature is divided by ten, turning tenths of a kelvin into
     * degrees Celsius; a raw 2981 becomes 298.1 - 273.15 = 24.95.
     */
    private static final float KELVIN_OFFSET = 273.15f;

    private static Timer timer = null;

    /**
     * Singleton message holders fetched once at construction; the push handler reads osdData and
     * smartBatteryData to choose the charge percentage.
     */
    private DataCenterGetPushBatteryCommon batteryCommonData = DataCenterGetPushBatteryCommon.getInstance();
    protected DataCenterSelfDischarge selfDischargeData = DataCenterSelfDischarge.getInstance();
    private DataOsdGetPushCommon osdData = DataOsdGetPushCommon.getInstance();
    private DataFlycGetPushSmartBattery smartBatteryData = DataFlycGetPushSmartBattery.getInstance();
    private DataBatteryGetPushCheckStatus checkStatusData = DataBatteryGetPushCheckStatus.getInstance();

    /**
     * Joins the first three entries with hyphens, so {1, 2, 3} gives "1-2-3"; the array must hold
     * at least three entries or an ArrayIndexOutOfBoundsException is thrown.
     */
    private String formatVersion(int[] info) {
        StringBuilder sb = new StringBuilder();
        sb.append(info[0]).append("-").append(info[1]).append("-").append(info[2]);
        return sb.toString();
    }

    private static final int MIN_PERCENT = 1;

    private static final int FLAG_BIT_2 = 1 << 1;
    private static final int FLAG_BIT_4 = 1 << 2;
    private static final int FLAG_BIT_8 = 1 << 3;
    private static final int FLAG_BIT_16 = 1 << 4;
    private static final int FLAG_BIT_32 = 1 << 5;
    private static final int FLAG_BIT_64 = 1 << 6;

    private static final int MASK_LOW = 7 << 7;

    private static final int MASK_MID = 7 << 10;

    private static final int MASK_HIGH = 7 << 13;

    private static final int FLAG_BIT_65536 = 1 << 16;
    private static final int FLAG_BIT_131072 = 1 << 17;

    /**
     * Registration is what makes onEvent3BackgroundThread receive pushed battery messages; it
     * stays in force until destroy unregisters it.
     */
    protected AircraftBattery() {

        EventBus.getDefault().register(this);
    }

    protected boolean isSupported() {
        return false;
    }

    @Override
    protected void destroy() {
        // Unregistering first means no further pushed messages reach this object once the parent
        // teardown has run.
        EventBus.getDefault().unregister(this);
        super.destroy();
    }

    @Override
    public void getCellVoltages(
            final CommonCallbacks.CompletionCallbackWith<Integer[]> callback) {

        // The key combines the fixed component name, this battery's index and the parameter name;
        // on success the cached value is cast to Integer[] and passed on.
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component("Battery").index(index).paramKey("CellVoltages").build();
        DJISDKCache.getInstance()
                .getValue(key, new DJIGetCallback() {

                    @Override
                    public void onFails(DJIError error) {

                        // Cache errors are passed to the caller unchanged, here and in the other
                        // cache-backed getters.
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }

                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        Integer[] cellVoltages = (Integer[]) value.getData();
                        CallbackDispatcher.postCompletionSuccess(callback, cellVoltages);
                    }
                });
    }

    @Override
    public void getFirmwareVersion(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        // Same cache lookup as getCellVoltages but for the FirmwareVersion parameter, with the
        // value handed on as a String.
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component("Battery").index(index).paramKey("FirmwareVersion").build();
        DJISDKCache.getInstance()
                .getValue(key, new DJIGetCallback() {

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }

                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        CallbackDispatcher.postCompletionSuccess(callback, (String) value.getData());
                    }
                });
    }

    @Override
    public void getLatestWarningRecord(final CommonCallbacks.CompletionCallbackWith<WarningRecord> callback) {
        // Reads only the most recent warning record; getWarningRecords returns the full history
        // from a different key.
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component("Battery").index(index).paramKey("LatestWarningRecord").build();
        DJISDKCache.getInstance()
                .getValue(key, new DJIGetCallback() {

                    @Override
                    public void onFails(DJIError error) {

                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }

                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        CallbackDispatcher.postCompletionSuccess(callback, (WarningRecord) value.getData());
                    }
                });
    }

    @Override
    public void getLevel1CellVoltageBehavior(CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> with) {
        // Level thresholds, low-voltage behaviours and pairing state are not offered here; each of
        // these getters posts COMMON_UNSUPPORTED as a failure without touching the cache.
        CallbackDispatcher.postCompletionFailure(with, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel1CellVoltageThreshold(CommonCallbacks.CompletionCallbackWith<Integer> with) {
        CallbackDispatcher.postCompletionFailure(with, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel2CellVoltageBehavior(CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> with) {
        CallbackDispatcher.postCompletionFailure(with, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getLevel2CellVoltageThreshold(CommonCallbacks.CompletionCallbackWith<Integer> with) {
        CallbackDispatcher.postCompletionFailure(with, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getPairingState(CommonCallbacks.CompletionCallbackWith<PairingState> with) {
        CallbackDispatcher.postCompletionFailure(with, DJIError.COMMON_UNSUPPORTED);
    }


    @Override
    public void getSelfDischargeInDays(final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCache cache = DJISDKCache.getInstance();
        DJISDKCacheKey.create("Battery", index, "SelfDischargeInDays");
        // Reads the SelfDischargeInDays parameter, the same key that setSelfDischargeInDays
        // writes, and returns it as an Integer.
        cache.getValue(new DJISDKCacheKey.Builder().component("Battery").index(index).paramKey("SelfDischargeInDays").build()
                , new DJIGetCallback() {
                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }

                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        CallbackDispatcher.postCompletionSuccess(callback, (Integer) value.getData());
                    }
                });
    }

    @Override
    public void getSerialNumber(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        // Only this getter checks the cached result before casting it.
        DJISDKCache.getInstance()
                .getValue(new DJISDKCacheKey.Builder().component("Battery").index(index).paramKey("SerialNumber").build()
                        , new DJIGetCallback() {
                            @Override
                            public void onFails(DJIError error) {
                                CallbackDispatcher.postCompletionFailure(callback, error);
                            }

                            @Override
                            public void onSuccess(DJISDKCacheParamValue value) {
                                // A null result is reported to the callback as a failure.
                                if (value == null || value.getData() == null) {
                                    CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNDEFINED);
                                    return;
                                }
                                CallbackDispatcher.postCompletionSuccess(callback, (String) value.getData());
                            }
                        });

    }

    @Override
    public void getWarningRecords(final CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback) {
        // The cache parameter is HistoricalWarningRecords, and the whole array is passed through
        // as WarningRecord[].
        DJISDKCache.getInstance().getValue(new DJISDKCacheKey.Builder()
                        .component("Battery").index(index).paramKey("HistoricalWarningRecords").build()
                , new DJIGetCallback() {

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionFailure(callback, error);
                    }

                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        CallbackDispatcher.postCompletionSuccess(callback, (WarningRecord[]) value.getData());
                    }
                });
    }

    @Override
    public boolean isConnected() {
        // Reads a static connectivity flag, so every battery index reports the same answer.
        return ConnectivityUtil.isBatteryConnected;
    }

    /**
     * Runs on an EventBus background thread for each pushed common battery message; nothing is
     * computed when no stateCallback is set.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCenterGetPushBatteryCommon event) {
        if (stateCallback != null) {
            int percent = 0;

            // Flight controller version 1 or above takes the percentage from the smart-battery
            // push, using its voltage-based figure for non-smart batteries; if that push has not
            // yet arrived, percent stays 0. Older versions use the on-screen-display value.
            if (osdData.getFlycVersion() >= 1) {
                if (smartBatteryData.isGetted()) {
                    percent = (osdData.getBatteryType() == DataOsdGetPushCommon.BatteryType.NonSmart) ?
                            smartBatteryData.getVoltagePercent() :
                            smartBatteryData.getBattery();
                }
            } else {
                percent = osdData.getBattery();
            }

            // Clamps to 0..100, so a reading of 105 becomes 100 and -2 becomes 0.
            if (percent > 100) {
                percent = 100;
            } else if (percent < 0) percent = 0;

            // On OSMO and OSMOMobile platforms the percentage chosen above is discarded and
            // recomputed from relative capacity. Adding 0.5 before the int cast rounds positive
            // results: a capacity of 50 gives 47 * 100 / 97 = 48.45, plus 0.5 is 48.95, cast to
            // 48; a capacity of 3 gives 0 and 100 gives 100.
            if (DJIComponentManager.getInstance().getPlatformType() == DJIComponentManager.PlatformType.OSMO
                    || DJIComponentManager.getInstance().getPlatformType() == DJIComponentManager.PlatformType.OSMOMobile) {
                // Rescale the relative capacity range 3..100 to 0..100
                percent = (int) ((DataCenterGetPushBatteryCommon.getInstance().getRelativeCapacity() - 3) * 100 / 97.0f + 0.5);
                // Capacities above 100 or below 3 fall outside the rescaled range and are clamped
                // here.
                if (percent > 100) percent = 100;
                if (percent < 0) percent = 0;
            }

            // Every reading apart from the percentage comes straight from the pushed event, with
            // current narrowed to a short.
            stateBuilder
                    .fullChargeCapacity(event.getFullCapacity())
                    .chargeRemaining(event.getCurrentCapacity())
                    .voltage(event.getCurrentPV())
                    .current((short) event.getCurrent())
                    .lifetimeRemaining(event.getLife())
                    .chargeRemainingInPercent(percent)
                    .temperature((float) event.getTemperature() / 10f - KELVIN_OFFSET)
                    .numberOfDischarges(event.getLoopNum());
            // The charging flag is set only on OSMOMobile; on other platforms the builder's
            // charging value is left as it was.
            if (DJIComponentManager.getInstance().getPlatformType() == DJIComponentManager.PlatformType.OSMOMobile) {
                stateBuilder.isBeingCharged(event.isBatteryOnCharge());
            }
            // The listener gets a newly built state on each push, taken from the builder that is
            // reused across pushes.
            stateCallback.onUpdate(stateBuilder.build());
        }
    }

    @Override
    public void pairBatteries(CommonCallbacks.CompletionCallback callback) {
        // Pairing and every setter except setSelfDischargeInDays report COMMON_UNSUPPORTED through
        // the completion callback without sending anything.
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageBehavior(LowVoltageBehavior behavior, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel1CellVoltageThreshold(int threshold, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel2CellVoltageBehavior(LowVoltageBehavior behavior, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setLevel2CellVoltageThreshold(int threshold, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setNumberOfCells(int numberOfCells, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setSelfDischargeInDays(int selfDischargeDays, final CommonCallbacks.CompletionCallback callback) {
        // Writes the key that getSelfDischargeInDays reads; success is reported as a null error,
        // and a failure passes the cache's error on.
        DJISDKCache.getInstance().setValue(new DJISDKCacheKey.Builder().component("Battery").index(index).paramKey("SelfDischargeInDays").build()
                , selfDischargeDays
                , new DJISetCallback() {
                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }

                    @Override
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }
                });
    }
}
