// Stand-in for the drone SDK's class KeyHelper, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.extension;

import dji.sdksharedlib.keycatalog.DJISDKCacheKey;

/**
 * Cache keys by component. A component without an index given is the first (index 0). The
 * intelligent flight assistant is a sub-component of the flight controller; the Lightbridge,
 * OcuSync and WiFi links are sub-components of the air link.
 */
public class KeyHelper {

    public static DJISDKCacheKey get(String component, int index, String param) {
        return new DJISDKCacheKey.Builder().component(component).index(index).paramKey(param).build();
    }

    private static DJISDKCacheKey getSub(String component, int index, String subComponent, int subIndex, String param) {
        return new DJISDKCacheKey.Builder().component(component).index(index)
                .setSubKey(subComponent).subId(subIndex).paramKey(param).build();
    }

    public static DJISDKCacheKey getFlightControllerKey(String param) {
        return get("FlightController", 0, param);
    }

    public static DJISDKCacheKey getIntelligentFlightAssistantKey(String param) {
        return getSub("FlightController", 0, "IntelligentFlightAssistant", 0, param);
    }

    public static DJISDKCacheKey getCameraKey(int index, String param) {
        return get("Camera", index, param);
    }

    public static DJISDKCacheKey getGimbalKey(String param) {
        return getGimbalKey(0, param);
    }

    public static DJISDKCacheKey getGimbalKey(int index, String param) {
        return get("Gimbal", index, param);
    }

    public static DJISDKCacheKey getBatteryKey(String param) {
        return getBatteryKey(0, param);
    }

    public static DJISDKCacheKey getBatteryKey(int index, String param) {
        return get("Battery", index, param);
    }

    public static DJISDKCacheKey getRemoteControllerKey(String param) {
        return get("RemoteController", 0, param);
    }

    public static DJISDKCacheKey getHandheldControllerKey(String param) {
        return get("HandheldController", 0, param);
    }

    public static DJISDKCacheKey getAirLinkKey(String param) {
        return get("AirLink", 0, param);
    }

    public static DJISDKCacheKey getLightbridgeLinkKey(int airLinkIndex, int linkIndex, String param) {
        return getSub("AirLink", airLinkIndex, "LightbridgeLink", linkIndex, param);
    }

    public static DJISDKCacheKey getOcuSyncLinkKey(String param) {
        return getOcuSyncLinkKey(0, 0, param);
    }

    public static DJISDKCacheKey getOcuSyncLinkKey(int airLinkIndex, int linkIndex, String param) {
        return getSub("AirLink", airLinkIndex, "OcuSyncLink", linkIndex, param);
    }

    public static DJISDKCacheKey getWiFiAirLinkKey(int airLinkIndex, int linkIndex, String param) {
        return getSub("AirLink", airLinkIndex, "WiFiLink", linkIndex, param);
    }
}
