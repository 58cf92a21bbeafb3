// Stand-in for the drone SDK's internal class VideoLinkConfigAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.airlink.videolink;

public class VideoLinkConfigAbstraction {
}
