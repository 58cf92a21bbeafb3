// Stand-in for the drone SDK's class SparkBattery, missing from this repo (the SDK's internals are not available here).
package dji.sdk.battery;

public class SparkBattery extends SixCellBattery {
}
