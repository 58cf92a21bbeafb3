// Stand-in for the drone SDK's internal class NfzUrls (the SDK's internals are not available here).
package dji.nfz;

/**
 * Addresses of the fly-zone servers. No server is reachable from the stand-ins, so none is named.
 */
public class NfzUrls {
    /** The polygon TFR address: empty, so requests to it fail as unreachable. */
    public static String getPolygonTfrUrl() {
        return "";
    }

    /** A value the fly-zone code logs with its requests; empty, as nothing sets it here. */
    public static String kalost = "";

    /** The fly-zone data address of the SDK maker's own server: empty, so requests to it fail as unreachable. */
    public static String getOwnServerDataUrl() {
        return "";
    }

    /** The fly-zone data address of the AirMap server: empty, so requests to it fail as unreachable. */
    public static String getAirmapDataUrl() {
        return "";
    }

    /** The fly-zone parameters address: empty, so requests to it fail as unreachable. */
    public static String getNfzParamsUrl() {
        return "";
    }
}
