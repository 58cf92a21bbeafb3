// Stand-in for the drone SDK's internal class AlbumListManager (the SDK's internals are not available here).
package dji.logic.album.manager.litchis;

public class AlbumListManager {
}
