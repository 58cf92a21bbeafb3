/*
 * Packages a bokeh media download for later execution: a media file, a DownloadListener, album
 * file info, an album path, a cache path and a file name to save. run passes these six values
 * unchanged to the static MediaFile method _lambda$downloadOneBokehMediaData$10. All fields are
 * final, so the task carries no changing state.
 */
package dji.sdk.camera;

import dji.logic.album.model.DJIAlbumFileInfo;

final class DownloadOneBokehMediaDataTask implements Runnable {

    private final MediaFile mediaFile;

    private final DownloadListener listener;

    private final DJIAlbumFileInfo fileInfo;

    private final String albumPath;

    private final String cachePath;

    private final String fileNameToSave;

    private DownloadOneBokehMediaDataTask(final MediaFile mediaFile,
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
     * Each call returns a fresh instance typed only as Runnable.
     */
    public static Runnable create(final MediaFile mediaFile,
                                  final DownloadListener listener,
                                  final DJIAlbumFileInfo fileInfo,
                                  final String albumPath,
                                  final String cachePath,
                                  final String fileNameToSave) {
        return new DownloadOneBokehMediaDataTask(mediaFile, listener, fileInfo, albumPath, cachePath, fileNameToSave);
    }

    @Override
    public void run() {
        // The three trailing String arguments share a type, so their order must match the target's
        // parameter list. A mix-up would compile silently but pass the wrong path.
        MediaFile._lambda$downloadOneBokehMediaData$10(mediaFile, listener, fileInfo, albumPath, cachePath, fileNameToSave);
    }
}
