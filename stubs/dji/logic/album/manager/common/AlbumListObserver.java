// Stand-in for the drone SDK's internal class AlbumListObserver (the SDK's internals are not available here).
package dji.logic.album.manager.common;

public class AlbumListObserver {
}
