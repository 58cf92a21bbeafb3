// Stand-in for the drone SDK's internal class WifiSignalAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.airlink.wifi;

public class WifiSignalAbstraction {
    /** Named only as an event or subscriber class in the subscriber index. */
    public static class SweepFrequencyListener {
    }
}
