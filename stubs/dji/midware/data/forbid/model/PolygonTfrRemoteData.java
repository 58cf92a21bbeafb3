// Stand-in for the drone SDK's internal class PolygonTfrRemoteData (the SDK's internals are not available here).
package dji.midware.data.forbid.model;

/**
 * The one stored record of the polygon TFR data last fetched: where it was fetched, its uuid and
 * data.
 */
public class PolygonTfrRemoteData {
    public double lat;
    public double lng;
    public String uuid;
    /** The TFR data, Base64 text. */
    public String tfrs_data;
}
