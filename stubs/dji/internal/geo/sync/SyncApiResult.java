// Stand-in for the drone SDK's internal class SyncApiResult (the SDK's internals are not available here).
package dji.internal.geo.sync;

/** The sync server's answer: which databases need an update, and their files. */
public class SyncApiResult {
    public int status;
    public SyncFileInformationItem airmap;
    public SyncFileInformationItem dji;
}
