// Stand-in for the drone SDK's internal class BridgeSettings (the SDK's internals are not available here).
package dji.midware;

/** Bridge-mode settings: the bridge app's IP address, as set by the app. */
public class BridgeSettings {
    public static String bridgeAppIp;
}
