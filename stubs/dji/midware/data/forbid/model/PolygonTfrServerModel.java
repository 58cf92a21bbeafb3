// Stand-in for the drone SDK's internal class PolygonTfrServerModel (the SDK's internals are not available here).
package dji.midware.data.forbid.model;

import java.util.List;

/** The server's answer to a polygon TFR request (read from JSON by field name). */
public class PolygonTfrServerModel {
    public String uuid;
    public String tfrs_data;
    public List<PolygonTfrArea> tfrs_info;

    /** The record to store for this answer, fetched at lat, lng. */
    public PolygonTfrRemoteData generateRemoteData(double lat, double lng) {
        PolygonTfrRemoteData data = new PolygonTfrRemoteData();
        data.lat = lat;
        data.lng = lng;
        data.uuid = uuid;
        data.tfrs_data = tfrs_data;
        return data;
    }
}
