// Stand-in for the drone SDK's internal class FullFrameHardwareTranscoder (the SDK's internals are not available here).
package dji.midware.media.transcode.fullframe;

public class FullFrameHardwareTranscoder {
}
