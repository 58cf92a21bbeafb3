/*
 * Captures a media file, a completion callback and album file info for an EXIF download. run later
 * passes them to the static MediaFile method _lambda$downloadEXIF$7. Unlike the thumbnail and
 * preview tasks, it carries no returnCachePath flag.
 */
package dji.sdk.camera;

import dji.common.util.CommonCallbacks;
import dji.logic.album.model.DJIAlbumFileInfo;

final class DownloadExifTask implements Runnable {

    private final MediaFile mediaFile;
    private final CommonCallbacks.CompletionCallback callback;
    private final DJIAlbumFileInfo fileInfo;

    private DownloadExifTask(final MediaFile mediaFile,
                             final CommonCallbacks.CompletionCallback callback,
                             final DJIAlbumFileInfo fileInfo) {
        this.mediaFile = mediaFile;
        this.callback = callback;
        this.fileInfo = fileInfo;
    }

    /**
     * The third parameter is called mediaKey here, but it is stored as fileInfo. It is the same
     * DJIAlbumFileInfo value.
     */
    public static Runnable create(final MediaFile mediaFile,
                                  final CommonCallbacks.CompletionCallback callback,
                                  final DJIAlbumFileInfo mediaKey) {
        return new DownloadExifTask(mediaFile, callback, mediaKey);
    }

    @Override
    public void run() {
        // The arguments are passed in the order the target expects: file, callback, info.
        MediaFile._lambda$downloadEXIF$7(mediaFile, callback, fileInfo);
    }
}
