/*
 * Packages one panorama media data download for later execution: a media file, a DownloadListener,
 * album file info, an album path, a cache path and a file name to save. run forwards the six
 * values unchanged to the static MediaFile method _lambda$downloadOnePanoMediaData$8. Every field
 * is final and set once.
 */
package dji.sdk.camera;

import dji.logic.album.model.DJIAlbumFileInfo;

final class DownloadOnePanoMediaDataTask implements Runnable {

    private final MediaFile mediaFile;

    private final DownloadListener listener;

    private final DJIAlbumFileInfo fileInfo;

    private final String albumPath;

    private final String cachePath;

    private final String fileNameToSave;

    private DownloadOnePanoMediaDataTask(final MediaFile mediaFile,
                                         final DownloadListener listener,
                                         final DJIAlbumFileInfo fileInfo,
                                         final String albumPath,
                                         final String cachePath,
                                         final String fileNameToSave) {
        this.mediaFile = mediaFile;
        this.listener = listener;
        this.fileInfo = fileInfo;
        this.albumPath = albumPath;
        this.cachePath = cachePath;
        this.fileNameToSave = fileNameToSave;
    }

    /**
     * The factory returns a new instance on every call, exposed only as a Runnable.
     */
    public static Runnable create(final MediaFile mediaFile,
                                  final DownloadListener listener,
                                  final DJIAlbumFileInfo fileInfo,
                                  final String albumPath,
                                  final String cachePath,
                                  final String fileNameToSave) {
        return new DownloadOnePanoMediaDataTask(mediaFile, listener, fileInfo, albumPath, cachePath, fileNameToSave);
    }

    @Override
    public void run() {
        // The last three arguments are Strings of the same type, so the order here must match the
        // target's signature. Swapping two of them would still compile.
        MediaFile._lambda$downloadOnePanoMediaData$8(mediaFile, listener, fileInfo, albumPath, cachePath, fileNameToSave);
    }
}
