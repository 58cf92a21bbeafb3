// Stand-in for the drone SDK's internal class GroudStation (the SDK's internals are not available here).
package dji.midware.natives;

/** Stands in for a native image library, which is not here: it decodes nothing. */
public class GroudStation {
    /** An empty (all-zero, transparent) image of the given size: no native decoder exists here. */
    public static int[] native_yuv422ToImage(byte[] source, int width, int height) {
        return new int[width * height];
    }
}
