// Stand-in for the drone SDK's internal class VideoParamsMonitor (the SDK's internals are not available here).
package dji.midware.media.videostate;

public class VideoParamsMonitor {
}
