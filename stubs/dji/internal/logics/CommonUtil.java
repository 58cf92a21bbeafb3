// Stand-in for the drone SDK's internal class CommonUtil (the SDK's internals are not available here).
package dji.internal.logics;

/** What the connected platform offers for video. The stand-in aircraft sets it. */
public class CommonUtil {
    private static volatile boolean multiStreamPlatform;
    private static volatile boolean platformWithCameraAndFpv;

    /** True when the platform sends a second video stream. */
    public static boolean isMultiStreamPlatform() {
        return multiStreamPlatform;
    }

    public static void setMultiStreamPlatform(boolean value) {
        multiStreamPlatform = value;
    }

    /** True when the platform has a main camera and an FPV camera. */
    public static boolean isPlatformWithCameraAndFpv() {
        return platformWithCameraAndFpv;
    }

    public static void setPlatformWithCameraAndFpv(boolean value) {
        platformWithCameraAndFpv = value;
    }
}
