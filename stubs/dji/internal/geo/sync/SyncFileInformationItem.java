// Stand-in for the drone SDK's internal class SyncFileInformationItem (the SDK's internals are not available here).
package dji.internal.geo.sync;

/** A file the sync server offers: where to download it and its name. */
public class SyncFileInformationItem {
    public String url;
    public String filename;

    public SyncFileInformationItem(String url, String filename) {
        this.url = url;
        this.filename = filename;
    }
}
