/*
 * Serves smart-battery properties for one battery slot through the shared Callback interface. init
 * must run first, because it builds a dynamic-data cache and a static-data cache for the slot
 * index, and the cache-backed getters dereference them. Lifetime, design capacity and cycle count
 * come from the static cache. Current, voltage, charge, temperature, heating and warning state
 * come from the dynamic cache. Serial number, self-discharge days, history, cell voltages,
 * firmware version and the FR getters send their own requests instead, and all of these except the
 * firmware-version request address the battery as index + 1.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import android.text.TextUtils;

import dji.common.battery.WarningRecord;
import dji.common.error.DJIBatteryError;
import dji.common.error.DJIError;
import dji.log.DJILog;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataSmartBatteryGetBarCode;
import dji.midware.data.model.P3.DataSmartBatteryGetHistory;
import dji.midware.data.model.P3.DataSmartBatteryGetPushCellVoltage;
import dji.midware.data.model.P3.DataSmartBatteryGetPushDynamicData;
import dji.midware.data.model.P3.DataSmartBatteryGetSetSelfDischargeDays;
import dji.midware.data.model.P3.DataSmartBatteryGetStaticData;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.battery.cache.DynamicDataCache;
import dji.sdksharedlib.hardware.abstractions.battery.cache.DynamicDataCallback;
import dji.sdksharedlib.hardware.abstractions.battery.cache.StaticDataCache;
import dji.sdksharedlib.hardware.abstractions.battery.cache.StaticDataCallback;
import dji.sdksharedlib.store.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the cache layer on top of BaseSmartBatteryAbstraction. Getters annotated with CacheGetter
 * or CacheSetter are keyed by the names given in those annotations.
 */
public class CacheSmartBatteryAbstraction extends BaseSmartBatteryAbstraction {
    /**
     * Log tag for this class. The failure log in getSerialNumber passes an identical string
     * literal rather than reading this field.
     */
    public final String tag = "DJISDKCacheSmartBatteryAbstraction";
    /**
     * Holds the pushed live readings for this slot. It is created in init and stays null until
     * then, so dynamic getters must not run before init.
     */
    protected DynamicDataCache dynamicDataCache;
    /**
     * Holds the static battery description for this slot. Like the dynamic cache, it is created in
     * init and is null before it.
     */
    protected StaticDataCache staticDataCache;

    public CacheSmartBatteryAbstraction() {
    }

    @Override
    public void getSerialNumber(final Callback callback, final int type) {
        // With a null callback no request is sent at all, since nobody would receive the result.
        if (callback != null) {
            // Uses the shared singleton request object, and onSuccess reads the bar code back from
            // that same instance. The slot is sent as index + 1, so slot 0 is requested as 1.
            DataSmartBatteryGetBarCode.getInstance().setIndex(this.index + 1).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    DataSmartBatteryGetBarCode getter = DataSmartBatteryGetBarCode.getInstance();
                    String result = getter.getBarCode();
                    // A null or empty bar code, or type 3, is passed on unformatted. For example,
                    // type 3 returns the raw bar code as is, and an empty string still arrives
                    // through onSuccess rather than onFailure.
                    if (!(result == null || result.length() == 0 || type == 3)) {
                        result = CacheSmartBatteryAbstraction.this.formatSerialNumber(result, type);
                    }
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(Ccode errorState) {
                    // Logs the slot index before the Ccode is mapped to a battery error.
                    DJILog.d("DJISDKCacheSmartBatteryAbstraction", "M600 get serial number fail. index " + CacheSmartBatteryAbstraction.this.index);
                    if (callback != null) {
                        callback.onFailure(DJIBatteryError.getDJIError(errorState));
                    }
                }
            });
        }
    }

    @Override
    @CacheSetter(name = "SelfDischargeInDays")
    public void setSelfDischargeDays(final Integer days, final Callback callback) {
        // A request is sent when days is within 1 to 20 inclusive, or when there is no callback to
        // report to. For example, 25 with a callback fails with INVALID_PARAM, while 25 with a
        // null callback is still sent. days must be non-null because intValue is called before
        // anything else.
        if ((days.intValue() >= 1 && days.intValue() <= 20) || callback == null) {
            // setType(true) makes the shared request a write. getSelfDischargeDays uses the same
            // singleton with setType(false) to read.
            DataSmartBatteryGetSetSelfDischargeDays.getInstance().setIndex(this.index + 1).setType(true).setDays(days).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess((Object) null);
                    }
                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIBatteryError.getDJIError(ccode));
                    }
                }
            });
            return;
        }
        // Reached only with a non-null callback and days outside 1 to 20, such as 0 or 21.
        callback.onFailure(DJIBatteryError.getDJIError(Ccode.INVALID_PARAM));
    }

    @Override
    public void init(String phyId, int index, Store store, InitCallback initCallback) {
        // The base init runs first, then both caches are built for the same slot index that later
        // requests use.
        super.init(phyId, index, store, initCallback);
        this.dynamicDataCache = new DynamicDataCache(index);
        this.staticDataCache = new StaticDataCache(index);
    }

    @CacheGetter(name = "LifetimeRemaining")
    public void getLifetimeRemaining(final Callback callback) {
        // The life percent from static data is narrowed to int. Null static data is reported as
        // GET_SMART_BATTERY_INFO_FAILED, and a cache failure is mapped through DJIError.
        this.staticDataCache.get(new StaticDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetStaticData dataSmartBatteryGetStaticData) {
                if (dataSmartBatteryGetStaticData != null) {
                    int staticData = (int) dataSmartBatteryGetStaticData.getLifePercent();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(staticData));
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    @CacheGetter(name = "IsBigBattery")
    public void isBigBattery(final Callback callback) {
        this.staticDataCache.get(new StaticDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetStaticData dataSmartBatteryGetStaticData) {
                if (dataSmartBatteryGetStaticData != null) {
                    // Design capacity comes from static data, so the answer does not change with
                    // the current charge.
                    long capacity = dataSmartBatteryGetStaticData.getDesignCapacity();
                    boolean isBigBatt = false;
                    // The comparison is strict: 7000 gives false and 7001 gives true.
                    if (capacity > 7000) {
                        isBigBatt = true;
                    }
                    if (callback != null) {
                        callback.onSuccess(Boolean.valueOf(isBigBatt));
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    @Override
    protected boolean isCached() {
        // Always reports true for this class, in contrast to whatever the base class returns.
        return true;
    }

    @CacheGetter(name = "NumberOfDischarges")
    public void getNumberOfDischarges(final Callback callback) {
        this.staticDataCache.get(new StaticDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetStaticData dataSmartBatteryGetStaticData) {
                if (dataSmartBatteryGetStaticData != null) {
                    // The battery's cycle count is what is reported as the number of discharges.
                    int numOfDischarge = dataSmartBatteryGetStaticData.getCycleTimes();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(numOfDischarge));
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    @Override
    public void release() {
        // Only delegates to the base class. This override does nothing to the two caches created
        // in init.
        super.release();
    }

    @CacheGetter(name = "FullChargeCapacity")
    public void getFullChargeCapacity(final Callback callback) {
        this.dynamicDataCache.get(new DynamicDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData dataSmartBatteryGetPushDynamicData) {
                if (dataSmartBatteryGetPushDynamicData != null) {
                    // Full-charge capacity is read from the dynamic cache, not the static one, so
                    // it reflects the latest pushed value.
                    int fullChargeCapacity = dataSmartBatteryGetPushDynamicData.getFullCapacity();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(fullChargeCapacity));
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    @CacheGetter(name = "IsBatterySelfHeating")
    public void isBatterySelfHeating(final Callback callback) {
        this.dynamicDataCache.get(new DynamicDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData dataSmartBatteryGetPushDynamicData) {
                if (dataSmartBatteryGetPushDynamicData != null) {
                    // Any heat state above zero counts as heating. Zero or negative counts as not
                    // heating. Null data fails with DJIError's battery-info constant instead of
                    // the DJIBatteryError one the other getters use.
                    boolean batteryIsSelfHeating = dataSmartBatteryGetPushDynamicData.getBatteryHeatState() > 0;
                    if (callback != null) {
                        callback.onSuccess(Boolean.valueOf(batteryIsSelfHeating));
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIError.BATTERY_GET_SMART_BATTERY_INFO_FAILED);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    @Override
    @CacheGetter(name = "FirmwareVersion")
    public void getFirmwareVersion(final Callback callback) {
        // Each call builds its own request object, so the version read in onSuccess belongs to
        // that call. The request names only the device type BATTERY and carries no slot index.
        final DataCommonGetVersion version = new DataCommonGetVersion();
        version.setDeviceType(DeviceType.BATTERY);
        version.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // The version parts are joined with dots. A null or empty result is reported as
                // UNABLE_TO_GET_FIRMWARE_VERSION rather than as a success.
                String firmVer = version.getFirmVer(".");
                if (callback != null) {
                    if (TextUtils.isEmpty(firmVer)) {
                        callback.onFailure(DJIError.UNABLE_TO_GET_FIRMWARE_VERSION);
                    } else {
                        callback.onSuccess(firmVer);
                    }
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIBatteryError.getDJIError(ccode));
                }
            }
        });
    }

    @Override
    @CacheGetter(name = "SelfDischargeInDays")
    public void getSelfDischargeDays(final Callback callback) {
        if (callback != null) {
            // This is the same singleton the setter uses, here switched to read mode with
            // setType(false). The days value is taken from it after success.
            final DataSmartBatteryGetSetSelfDischargeDays getter = DataSmartBatteryGetSetSelfDischargeDays.getInstance();
            getter.setIndex(this.index + 1).setType(false).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(getter.getDays()));
                    }
                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIBatteryError.getDJIError(ccode));
                    }
                }
            });
        }
    }

    @Override
    @CacheGetter(name = "LatestWarningRecord")
    public void getLatestWarningRecord(final Callback callback) {
        // The status word of the latest dynamic data becomes a single WarningRecord. This getter
        // calls the callback and reads the data without null checks, so the callback must be
        // non-null.
        this.dynamicDataCache.get(new DynamicDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData dataSmartBatteryGetPushDynamicData) {
                long warningState = dataSmartBatteryGetPushDynamicData.getStatus();
                WarningRecord warningRecord = new WarningRecord(warningState);
                callback.onSuccess(warningRecord);
            }

            @Override
            public void onFailure(Ccode ccode) {
                callback.onFailure(DJIError.getDJIError(ccode));
            }
        });
    }

    @Override
    @CacheGetter(name = "HistoricalWarningRecords")
    public void getHistoricalWarningRecords(final Callback callback) {
        if (callback != null) {
            final DataSmartBatteryGetHistory getter = DataSmartBatteryGetHistory.getInstance();
            getter.setIndex(this.index + 1).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    // The history comes back as raw longs on the shared singleton request.
                    long[] longs = getter.getHistory();
                    List<WarningRecord> warningRecordList = new ArrayList();
                    // A null or empty history is reported as GET_SMART_BATTERY_INFO_FAILED.
                    if (longs != null && longs.length > 0) {
                        // The loop starts at 1, so the first long never becomes a record. A
                        // history of 4 longs gives 3 records, and a history of exactly 1 long
                        // gives an empty array through onSuccess.
                        for (int i = 1; i < longs.length; i++) {
                            warningRecordList.add(new WarningRecord(longs[i]));
                        }
                        // The callback receives a WarningRecord array, not the list.
                        WarningRecord[] records = (WarningRecord[]) warningRecordList.toArray(new WarningRecord[warningRecordList.size()]);
                        if (callback != null) {
                            callback.onSuccess(records);
                        }
                    } else if (callback != null) {
                        callback.onFailure(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                    }
                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null && callback != null) {
                        callback.onFailure(DJIBatteryError.getDJIError(ccode));
                    }
                }
            });
        }
    }

    @Override
    @CacheGetter(name = "CellVoltages")
    public void getCellVoltages(final Callback callback) {
        if (callback != null) {
            final DataSmartBatteryGetPushCellVoltage cellVoltage = DataSmartBatteryGetPushCellVoltage.getInstance();
            // The shared singleton is addressed at index + 1 with setRequestPush(false) before it
            // is started.
            cellVoltage.setIndex(this.index + 1).setRequestPush(false);
            cellVoltage.start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    int[] intArray = cellVoltage.getVoltages();
                    if (intArray != null) {
                        // If every entry is zero, or the array is null, the result is reported
                        // as INVALID_PARAM.
                        boolean hasNonZeroValues = false;
                        for (int intItem : intArray) {
                            if (intItem != 0) {
                                hasNonZeroValues = true;
                                break;
                            }
                        }
                        if (hasNonZeroValues) {
                            // Collect voltages from the start up to the first zero entry
                            List<Integer> voltages = new ArrayList();
                            // For example, [3800, 3810, 0, 3790] yields [3800, 3810]. A leading
                            // zero, as in [0, 3800], passes the non-zero check but stops at once,
                            // so an empty array is sent through onSuccess.
                            int i = 0;
                            int length = intArray.length;
                            while (i < length) {
                                int item = intArray[i];
                                if (item == 0) {
                                    break;
                                }
                                voltages.add(Integer.valueOf(item));
                                i++;
                            }
                            // The callback receives an Integer array, not the list.
                            Integer[] integerArr = (Integer[]) voltages.toArray(new Integer[voltages.size()]);
                            callback.onSuccess(integerArr);
                            return;
                        }
                        callback.onFailure(DJIBatteryError.getDJIError(Ccode.INVALID_PARAM));
                        return;
                    }
                    if (callback != null) {
                        callback.onFailure(DJIBatteryError.getDJIError(Ccode.INVALID_PARAM));
                    }
                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIBatteryError.getDJIError(ccode));
                    }
                }
            });
        }
    }

    @CacheGetter(name = "Current")
    public void getCurrent(final Callback callback) {
        this.dynamicDataCache.get(new DynamicDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData dataSmartBatteryGetPushDynamicData) {
                if (dataSmartBatteryGetPushDynamicData != null) {
                    // The raw current from the dynamic data is passed on without scaling.
                    int current = dataSmartBatteryGetPushDynamicData.getCurrent();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(current));
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    @CacheGetter(name = "ChargeRemaining")
    public void getChargeRemaining(final Callback callback) {
        this.dynamicDataCache.get(new DynamicDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData dataSmartBatteryGetPushDynamicData) {
                if (dataSmartBatteryGetPushDynamicData != null) {
                    // The remaining capacity is passed on as the raw int from the dynamic data.
                    int chargeRemaining = dataSmartBatteryGetPushDynamicData.getRemainCapacity();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(chargeRemaining));
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                // Unlike its success path, this failure path calls the callback without a null
                // check.
                callback.onFailure(DJIError.getDJIError(ccode));
            }
        });
    }

    @CacheGetter(name = "Voltage")
    public void getVoltage(final Callback callback) {
        this.dynamicDataCache.get(new DynamicDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData dataSmartBatteryGetPushDynamicData) {
                if (dataSmartBatteryGetPushDynamicData != null) {
                    int voltage = dataSmartBatteryGetPushDynamicData.getVoltage();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(voltage));
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    @CacheGetter(name = "ChargeRemainingInPercent")
    public void getChargeRemainingInPercent(final Callback callback) {
        this.dynamicDataCache.get(new DynamicDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData dataSmartBatteryGetPushDynamicData) {
                if (dataSmartBatteryGetPushDynamicData != null) {
                    // Reports the relative capacity percentage from the dynamic data as an
                    // Integer.
                    int chargeRemainingInPercent = dataSmartBatteryGetPushDynamicData.getRelativeCapacityPercentage();
                    if (callback != null) {
                        callback.onSuccess(Integer.valueOf(chargeRemainingInPercent));
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    @CacheGetter(name = "Temperature")
    public void getTemperature(final Callback callback) {
        this.dynamicDataCache.get(new DynamicDataCallback() {
            @Override
            public void onSuccess(DataSmartBatteryGetPushDynamicData dataSmartBatteryGetPushDynamicData) {
                if (dataSmartBatteryGetPushDynamicData != null) {
                    float temperature;
                    int heatTemperature = dataSmartBatteryGetPushDynamicData.getTemperature();
                    // Raw value is in tenths of a degree; values above 30000 wrap around to negative
                    if (heatTemperature > 30000) {
                        // Example: a raw 65436 gives (65436 - 65536) / 10 = -10.0, and a raw 253
                        // gives 25.3. Raw values up to 30000 are read as positive, up to 3000.0.
                        temperature = ((float) (heatTemperature - 65536)) / 10.0f;
                    } else {
                        // Values up to 30000 are only scaled, so a raw 0 gives 0.0.
                        temperature = ((float) heatTemperature) / 10.0f;
                    }
                    if (callback != null) {
                        callback.onSuccess(Float.valueOf(temperature));
                    }
                } else if (callback != null) {
                    callback.onFailure(DJIBatteryError.GET_SMART_BATTERY_INFO_FAILED);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    @CacheGetter(name = "BatteryDynamicInfoForFR")
    public void getBatteryDynamicInfoForFR(final Callback callback) {
        if (callback != null) {
            // This bypasses the dynamic cache by building a fresh request per call for slot index
            // + 1. The whole request object is handed to the callback rather than any single
            // field.
            final DataSmartBatteryGetPushDynamicData dynamicInfo = new DataSmartBatteryGetPushDynamicData();
            dynamicInfo.setIndex(this.index + 1).setRequestPush(false);
            dynamicInfo.start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    if (callback != null) {
                        callback.onSuccess(dynamicInfo);
                    }
                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIBatteryError.getDJIError(ccode));
                    }
                }
            });
        }
    }

    @CacheGetter(name = "BatteryCellVoltageForFR")
    public void getBatteryCellVoltageForFR(final Callback callback) {
        if (callback != null) {
            // A fresh cell-voltage request is built per call and passed whole to the callback.
            // Unlike getCellVoltages, it applies no zero filtering, and it does not use the shared
            // singleton.
            final DataSmartBatteryGetPushCellVoltage cellInfo = new DataSmartBatteryGetPushCellVoltage();
            cellInfo.setIndex(this.index + 1).setRequestPush(false);
            cellInfo.start(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (callback != null) {
                        callback.onSuccess(cellInfo);
                    }
                }

                @Override
                public void onFailure(Ccode ccode) {
                    if (callback != null) {
                        callback.onFailure(DJIBatteryError.getDJIError(ccode));
                    }
                }
            });
        }
    }
}
