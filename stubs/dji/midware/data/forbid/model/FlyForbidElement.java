// Stand-in for the drone SDK's internal class FlyForbidElement (the SDK's internals are not available here).
package dji.midware.data.forbid.model;

import java.util.ArrayList;
import java.util.List;

/** A fly zone of the fly-zone database: position, size, kind and time window. */
public class FlyForbidElement implements IFlyfrbAreaTable {

    /**
     * The outline of a zone. Stored as a number: this stand-in's own encoding is the constant's
     * position in this list.
     */
    public enum AreaShape {
        CIRCLE,
        SINGLE_POLYGON,
        MULTI_POLYGON;

        /** The shape stored as that number, or null for any other number. */
        public static AreaShape find(int value) {
            AreaShape[] all = values();
            return value >= 0 && value < all.length ? all[value] : null;
        }
    }

    public int area_id;
    public double lat;
    public double lng;
    public int radius;
    public int level;
    public int shape;
    public int type;
    public String name;
    public long begin_at;
    public long end_at;

    private List<FlyfrbPolygonItem> flyfrbPolygonItems = new ArrayList<FlyfrbPolygonItem>();

    public List<FlyfrbPolygonItem> getFlyfrbPolygonItems() {
        return flyfrbPolygonItems;
    }

    @Override
    public double getLat() {
        return lat;
    }

    @Override
    public double getLng() {
        return lng;
    }
}
