// Stand-in for the drone SDK's internal class BaseSmartBatteryAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.battery;

/** Base of a smart battery's abstraction; what it serves is in BaseBatteryAbstraction. */
public class BaseSmartBatteryAbstraction extends BaseBatteryAbstraction {
}
