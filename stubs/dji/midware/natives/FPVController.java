// Stand-in for the drone SDK's internal class FPVController (the SDK's internals are not available here).
package dji.midware.natives;

/** Stands in for the native video library, which is not here: there is no native decoder to feed. */
public class FPVController {
    /** Drops the data: no native decoder exists in the stand-in. */
    public static void native_transferVideoData(byte[] data, int size, int index) {
    }
}
