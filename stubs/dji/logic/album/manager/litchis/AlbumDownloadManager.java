// Stand-in for the drone SDK's internal class AlbumDownloadManager (the SDK's internals are not available here).
package dji.logic.album.manager.litchis;

public class AlbumDownloadManager {
}
