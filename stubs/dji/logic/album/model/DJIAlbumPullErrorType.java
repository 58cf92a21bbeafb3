// Stand-in for the drone SDK's internal class DJIAlbumPullErrorType (the SDK's internals are not available here).
package dji.logic.album.model;

/** Why a pull from the album failed. NO_SUCH_FILE is a name of this stand-in's own. */
public enum DJIAlbumPullErrorType {
    /** The album holds no data for the requested file. */
    NO_SUCH_FILE;
}
