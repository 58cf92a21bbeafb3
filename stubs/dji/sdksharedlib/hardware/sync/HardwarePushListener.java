// Stand-in for the drone SDK's internal class HardwarePushListener (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.sync;

public class HardwarePushListener {
}
