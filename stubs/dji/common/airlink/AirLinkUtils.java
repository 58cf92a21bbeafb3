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
}
