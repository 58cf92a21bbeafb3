/*
 * Holds a media file, a completion callback, album file info and the returnCachePath flag for one
 * panorama preview image download, and defers the call until run. run passes the four values, in
 * constructor order, to the static MediaFile method _lambda$downloadOnePanoPreviewImage$4.
 */
package dji.sdk.camera;

import dji.common.util.CommonCallbacks;
import dji.logic.album.model.DJIAlbumFileInfo;

final class DownloadOnePanoPreviewImageTask implements Runnable {

    private final MediaFile mediaFile;
    private final CommonCallbacks.CompletionCallback callback;
    private final DJIAlbumFileInfo fileInfo;
    private final boolean returnCachePath;

    private DownloadOnePanoPreviewImageTask(final MediaFile mediaFile,
                                            final CommonCallbacks.CompletionCallback callback,
                                            final DJIAlbumFileInfo fileInfo,
                                            final boolean returnCachePath) {
        this.mediaFile = mediaFile;
        this.callback = callback;
        this.fileInfo = fileInfo;
        this.returnCachePath = returnCachePath;
    }

    /**
     * The constructor is private, so this is the only way to create the task. The result is
     * returned as a Runnable.
     */
    public static Runnable create(final MediaFile mediaFile,
                                  final CommonCallbacks.CompletionCallback callback,
                                  final DJIAlbumFileInfo fileInfo,
                                  final boolean returnCachePath) {
        return new DownloadOnePanoPreviewImageTask(mediaFile, callback, fileInfo, returnCachePath);
    }

    @Override
    public void run() {
        // The fields are final, so repeated runs forward identical arguments.
        MediaFile._lambda$downloadOnePanoPreviewImage$4(mediaFile, callback, fileInfo, returnCachePath);
    }
}
