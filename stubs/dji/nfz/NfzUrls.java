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
}
