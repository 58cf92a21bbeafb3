// Stand-in for the drone SDK's internal class AoaController (the SDK's internals are not available here).
package dji.midware.aoabridge;

public class AoaController {
    /** Named only as an event or subscriber class in the subscriber index. */
    public static class RcEvent {
    }
}
