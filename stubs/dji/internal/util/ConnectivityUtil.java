// Stand-in for the drone SDK's internal class ConnectivityUtil (the SDK's internals are not available here).
package dji.internal.util;

/** Which components the current product has; BaseProduct sets these when it picks its components. */
public class ConnectivityUtil {
    public static boolean isAirlinkConnected;
    public static boolean isBatteryConnected;
    public static boolean isCameraConnected;
    public static boolean isFlightControllerConnected;
    public static boolean isGimbalConnected;
    public static boolean isHandHeldConnected;
    public static boolean isMobileRemoteControllerConnected;
    public static boolean isRemoteControllerConnected;
}
