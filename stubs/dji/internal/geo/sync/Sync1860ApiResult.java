// Stand-in for the drone SDK's internal class Sync1860ApiResult (the SDK's internals are not available here).
package dji.internal.geo.sync;

/** The polygon-database server's answer: a status code and the download address. */
public class Sync1860ApiResult {
    public int status;
    public String url;
}
