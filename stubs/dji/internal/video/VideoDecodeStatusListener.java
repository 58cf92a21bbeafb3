// Stand-in for the drone SDK's internal class VideoDecodeStatusListener (the SDK's internals are not available here).
package dji.internal.video;

public class VideoDecodeStatusListener {
}
