// Stand-in for the drone SDK's internal class FlyForbidProtocol (the SDK's internals are not available here).
package dji.midware.data.forbid;

/** Shared settings of the fly-zone queries. */
public class FlyForbidProtocol {
    /** The radius, in meters, around the aircraft within which fly zones are looked up. */
    public static double SEARCH_RADIUS;
}
