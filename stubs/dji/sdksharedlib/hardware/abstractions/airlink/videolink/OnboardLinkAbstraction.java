// Stand-in for the drone SDK's internal class OnboardLinkAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.airlink.videolink;

public class OnboardLinkAbstraction {
}
