// Stand-in for the drone SDK's internal class FlyfrbPolygonItem (the SDK's internals are not available here).
package dji.midware.data.forbid.model;

import dji.gs.models.DjiLatLng;

import java.util.ArrayList;
import java.util.List;

/** One part of a polygon fly zone: a polygon or a circle, with its height limit. */
public class FlyfrbPolygonItem {

    public enum SubAreaShape {
        SUB_POLYGON,
        CIRCLE
    }

    public SubAreaShape type;
    public int height;
    public int radius;
    /** The outline points (for a circle, the first point is its center). */
    public List<DjiLatLng> points = new ArrayList<DjiLatLng>();

    public List<DjiLatLng> getConvertedPoints() {
        return points;
    }
}
