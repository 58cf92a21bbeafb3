// Stand-in for the drone SDK's internal class FlycBatteryAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.battery;

public class FlycBatteryAbstraction {
}
