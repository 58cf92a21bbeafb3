// Stand-in for the drone SDK's class WarningRecord, missing from this repo (the SDK's internals are not available here).
package dji.common.battery;

public class WarningRecord {
}
