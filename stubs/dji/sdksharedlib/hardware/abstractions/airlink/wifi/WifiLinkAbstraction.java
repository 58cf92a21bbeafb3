// Stand-in for the drone SDK's internal class WifiLinkAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.airlink.wifi;

public class WifiLinkAbstraction {
}
