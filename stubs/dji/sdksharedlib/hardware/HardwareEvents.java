// Stand-in for the drone SDK's class HardwareEvents, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.hardware;

public class HardwareEvents {
    public static class HardwarePushEvent {
    }
}
