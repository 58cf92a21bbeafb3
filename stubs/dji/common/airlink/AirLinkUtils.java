// Stand-in for the drone SDK's internal class AirLinkUtils (the SDK's internals are not available here).
package dji.common.airlink;

/** Conversions of raw air-link readings. */
public class AirLinkUtils {
    /**
     * A raw OcuSync quality reading as a percentage: the stand-in's own conversion clamps it to
     * 0..100.
     */
    public static int convertOcuSyncSignalQuality(int rawQuality) {
        return Math.max(0, Math.min(100, rawQuality));
    }

    /**
     * Whether the SSID is acceptable: not null, not empty, and no longer than the 32 bytes a WiFi
     * SSID may have.
     */
    public static boolean verifySSID(String ssid) {
        return ssid != null && !ssid.isEmpty() && ssid.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 32;
    }
}
