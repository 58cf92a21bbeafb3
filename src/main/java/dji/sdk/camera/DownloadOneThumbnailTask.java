/*
 * Captures a media file, a completion callback, album file info and the returnCachePath flag for
 * one thumbnail download, and defers the call until run. run passes all four, unchanged, to the
 * static MediaFile method _lambda$downloadOneThumbnail$0.
 */
package dji.sdk.camera;

import dji.common.util.CommonCallbacks;
import dji.logic.album.model.DJIAlbumFileInfo;

final class DownloadOneThumbnailTask implements Runnable {

    private final MediaFile mediaFile;
    private final CommonCallbacks.CompletionCallback callback;
    private final DJIAlbumFileInfo fileInfo;
    private final boolean returnCachePath;

    private DownloadOneThumbnailTask(final MediaFile mediaFile,
                                     final CommonCallbacks.CompletionCallback callback,
                                     final DJIAlbumFileInfo fileInfo,
                                     final boolean returnCachePath) {
        this.mediaFile = mediaFile;
        this.callback = callback;
        this.fileInfo = fileInfo;
        this.returnCachePath = returnCachePath;
    }

    /**
     * A new instance is built on each call and exposed only as a Runnable.
     */
    public static Runnable create(final MediaFile mediaFile,
                                  final CommonCallbacks.CompletionCallback callback,
                                  final DJIAlbumFileInfo fileInfo,
                                  final boolean returnCachePath) {
        return new DownloadOneThumbnailTask(mediaFile, callback, fileInfo, returnCachePath);
    }

    @Override
    public void run() {
        // The values are set once in the constructor, so repeated runs repeat the same call.
        MediaFile._lambda$downloadOneThumbnail$0(mediaFile, callback, fileInfo, returnCachePath);
    }
}
