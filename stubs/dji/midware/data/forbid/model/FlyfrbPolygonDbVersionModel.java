// Stand-in for the drone SDK's internal class FlyfrbPolygonDbVersionModel (the SDK's internals are not available here).
package dji.midware.data.forbid.model;

/** The version row of the polygon fly-zone database. */
public class FlyfrbPolygonDbVersionModel {
    public String version;
    public long data_timestamp;
}
