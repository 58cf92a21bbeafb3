/*
 * Holds a media file, a completion callback, album file info and the returnCachePath flag for one
 * preview image download, and delays the work until run. run forwards them, in constructor order,
 * to the static MediaFile method _lambda$downloadOnePreviewImage$3.
 */
package dji.sdk.camera;

import dji.common.util.CommonCallbacks;
import dji.logic.album.model.DJIAlbumFileInfo;

final class DownloadOnePreviewImageTask implements Runnable {

    private final MediaFile mediaFile;
    private final CommonCallbacks.CompletionCallback callback;
    private final DJIAlbumFileInfo fileInfo;
    private final boolean returnCachePath;

    private DownloadOnePreviewImageTask(final MediaFile mediaFile,
                                        final CommonCallbacks.CompletionCallback callback,
                                        final DJIAlbumFileInfo fileInfo,
                                        final boolean returnCachePath) {
        this.mediaFile = mediaFile;
        this.callback = callback;
        this.fileInfo = fileInfo;
        this.returnCachePath = returnCachePath;
    }

    /**
     * The factory is the only entry point, since the constructor is private. It returns the task
     * as a Runnable.
     */
    public static Runnable create(final MediaFile mediaFile,
                                  final CommonCallbacks.CompletionCallback callback,
                                  final DJIAlbumFileInfo fileInfo,
                                  final boolean returnCachePath) {
        return new DownloadOnePreviewImageTask(mediaFile, callback, fileInfo, returnCachePath);
    }

    @Override
    public void run() {
        // All fields are final, so each run call passes the same four values.
        MediaFile._lambda$downloadOnePreviewImage$3(mediaFile, callback, fileInfo, returnCachePath);
    }
}
