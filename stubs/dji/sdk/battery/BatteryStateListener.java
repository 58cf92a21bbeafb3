// Stand-in for the drone SDK's internal class BatteryStateListener (the SDK's internals are not available here).
package dji.sdk.battery;

public class BatteryStateListener {
}
