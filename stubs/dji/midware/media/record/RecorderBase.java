// Stand-in for the drone SDK's internal class RecorderBase (the SDK's internals are not available here).
package dji.midware.media.record;

public class RecorderBase {
    /** Named only as an event or subscriber class in the subscriber index. */
    public static class RecorderStatus {
    }
}
