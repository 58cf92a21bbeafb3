// Stand-in for the drone SDK's internal class RecorderManager (the SDK's internals are not available here).
package dji.midware.media.record;

public class RecorderManager {
    /** Named only as an event or subscriber class in the subscriber index. */
    public static class Service_Action {
    }
}
