// Stand-in for the drone SDK's internal class ExternalSdRecordingHelper (the SDK's internals are not available here).
package dji.midware.media.record;

public class ExternalSdRecordingHelper {
    /** Named only as an event or subscriber class in the subscriber index. */
    public static class ExternalStorageUiEvent {
    }
}
