// Stand-in for the drone SDK's enum BatteryCellVoltageLevel, missing from this repo (the SDK's internals are not available here).
package dji.common.battery;

public enum BatteryCellVoltageLevel {
    LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3
}
