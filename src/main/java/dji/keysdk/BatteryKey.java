/*
 * Maps a battery parameter name and component index to a BatteryKey wrapping the DJISDKCacheKey
 * that KeyHelper.get builds under the "Battery" component. The string constants are the accepted
 * names. The one-argument create targets index 0, while the two-argument create lets callers
 * address another index. Both go through createWithCacheKey, the only caller of the private
 * constructor.
 */
package dji.keysdk;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Not declared final, but its sole constructor is private, so no class outside this body can
 * extend it.
 */
public class BatteryKey extends DJIKey {
    public static final String AGGREGATION_STATE = "AggregationState";
    public static final String CELL_VOLTAGES = "CellVoltages";
    public static final String CELL_VOLTAGE_LEVEL = "CellVoltageLevel";
    public static final String CHARGE_REMAINING = "ChargeRemaining";
    public static final String CHARGE_REMAINING_IN_PERCENT = "ChargeRemainingInPercent";
    public static final String CONNECTION_STATE = "ConnectionState";
    public static final String CURRENT = "Current";
    public static final String FIRMWARE_VERSION = "FirmwareVersion";
    public static final String FULL_CHARGE_CAPACITY = "FullChargeCapacity";
    public static final String HIGHEST_TEMPERATURE = "HighestTemperature";
    public static final String HISTORICAL_WARNING_RECORDS = "HistoricalWarningRecords";
    public static final String IS_ANY_BATTERY_DISCONNECTED = "IsAnyBatteryDisconnected";
    public static final String IS_BATTERY_SELF_HEATING = "IsBatterySelfHeating";
    public static final String IS_BEING_CHARGED = "IsBeingCharged";
    public static final String IS_BIG_BATTERY = "IsBigBattery";
    public static final String IS_CELL_DAMAGED = "IsCellDamaged";
    public static final String IS_FIRMWARE_DIFFERENCE_DETECTED = "IsFirmwareDifferenceDetected";
    public static final String IS_IN_SINGLE_BATTERY_MODE = "isInSingleBatteryMode";
    public static final String IS_LOW_CELL_VOLTAGE_DETECTED = "IsLowCellVoltageDetected";
    public static final String IS_SMART_BATTERY = "isSmartBattery";
    public static final String IS_VOLTAGE_DIFFERENCE_DETECTED = "IsVoltageDifferenceDetected";
    public static final String LATEST_WARNING_RECORD = "LatestWarningRecord";
    public static final String LEVEL_1_CELL_VOLTAGE_BEHAVIOR = "Level1CellVoltageBehavior";
    public static final String LEVEL_1_CELL_VOLTAGE_THRESHOLD = "Level1CellVoltageThreshold";
    public static final String LEVEL_2_CELL_VOLTAGE_BEHAVIOR = "Level2CellVoltageBehavior";
    public static final String LEVEL_2_CELL_VOLTAGE_THRESHOLD = "Level2CellVoltageThreshold";
    public static final String LIFETIME_REMAINING = "LifetimeRemaining";
    public static final String NUMBER_OF_CELLS = "NumberOfCells";
    public static final String NUMBER_OF_CONNECTED_BATTERIES = "NumberOfConnectedBatteries";
    public static final String NUMBER_OF_DISCHARGES = "NumberOfDischarges";
    public static final String OVERVIEWS = "Overviews";
    public static final String PAIRING_STATE = "PairingState";
    public static final String PAIR_BATTERIES = "PairBatteries";
    public static final String SELF_DISCHARGE_IN_DAYS = "SelfDischargeInDays";
    public static final String SERIAL_NUMBER = "SerialNumber";
    public static final String TEMPERATURE = "Temperature";
    public static final String VOLTAGE = "Voltage";

    /**
     * Memberless marker for the accepted parameter names; CLASS retention keeps it out of runtime
     * reflection, and package-private access hides it from outside callers.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface BatteryParamKey {
    }

    /**
     * Private, so keys are obtained only through the create factories.
     */
    private BatteryKey(DJISDKCacheKey cacheKey) {
        super(cacheKey);
    }

    /**
     * Shortcut for index 0: create(CHARGE_REMAINING) gives the same cache key request as
     * create(CHARGE_REMAINING, 0).
     */
    public static BatteryKey create(@BatteryParamKey String paramName) {
        return create(paramName, 0);
    }

    /**
     * Unlike the index overloads in AirLinkKey, this one is public. componentIndex is passed to
     * KeyHelper unchecked, so create(VOLTAGE, 1) asks for KeyHelper.get("Battery", 1, "Voltage").
     */
    public static BatteryKey create(@BatteryParamKey String paramName, int componentIndex) {
        return createWithCacheKey(KeyHelper.get("Battery", componentIndex, paramName));
    }

    /**
     * Single construction point for both factories; the cache key is handed to DJIKey as is.
     */
    private static BatteryKey createWithCacheKey(DJISDKCacheKey cacheKey) {
        return new BatteryKey(cacheKey);
    }
}
