// Stand-in for the drone SDK's internal class DJIAlbumFile (the SDK's internals are not available here).
package dji.logic.album.model;

import android.graphics.Bitmap;

/** A fetched thumbnail or preview: the picture, and where it was cached or saved. */
public class DJIAlbumFile {
    public Bitmap bitmap;
    public Bitmap data;
    public String cachePath;
    public String localPath;
}
