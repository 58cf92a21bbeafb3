// Stand-in for the drone SDK's class AlbumFileManager under the package name dji.logic.album.manager, missing from this repo (the SDK's internals are not available here).
package dji.logic.album.manager;

/** The phone's album of downloaded media files (the same class as dji.logic.album.manager.litchis.AlbumFileManager). */
public class AlbumFileManager extends dji.logic.album.manager.litchis.AlbumFileManager {
    private static final AlbumFileManager INSTANCE = new AlbumFileManager();

    public static AlbumFileManager getInstance() {
        return INSTANCE;
    }

    /** Rereads the album after a file was saved into it: this stand-in keeps no listing of it, so there is nothing to reread. */
    public void refreshAlbum() {
    }
}
