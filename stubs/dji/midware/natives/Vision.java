// Stand-in for the drone SDK's internal class Vision (the SDK's internals are not available here).
package dji.midware.natives;

/** Stands in for a native vision library, which is not here: it decodes nothing. */
public class Vision {
    /** Writes no file: no native decoder exists here (the caller finds no file and returns no image). */
    public static void decodeYUV420SP(byte[] data, int offset, int length, String filePath) {
    }
}
