// Stand-in for the drone SDK's internal class FlyForbidElementAirMap (the SDK's internals are not available here).
package dji.midware.data.forbid.model;

/** A fly zone of the GEO (AirMap) database: position, size, kind and time window. */
public class FlyForbidElementAirMap {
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
}
