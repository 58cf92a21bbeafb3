/*
 * Captures one standard media data download: the media file, a DownloadListener, album file info,
 * and the album path, cache path and save name strings. It delays the call until run. run hands
 * all six, in constructor order, to the static MediaFile method _lambda$downloadOneMediaData$9.
 * The task keeps nothing else.
 */
package dji.sdk.camera;

import dji.logic.album.model.DJIAlbumFileInfo;

final class DownloadOneMediaDataTask implements Runnable {

    private final MediaFile mediaFile;

    private final DownloadListener listener;

    private final DJIAlbumFileInfo fileInfo;

    private final String albumPath;

    private final String cachePath;

    private final String fileNameToSave;

    private DownloadOneMediaDataTask(final MediaFile mediaFile,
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
     * This is the only way to build the task, because the constructor is private. The result is
     * typed as Runnable.
     */
    public static Runnable create(final MediaFile mediaFile,
                                  final DownloadListener listener,
                                  final DJIAlbumFileInfo fileInfo,
                                  final String albumPath,
                                  final String cachePath,
                                  final String fileNameToSave) {
        return new DownloadOneMediaDataTask(mediaFile, listener, fileInfo, albumPath, cachePath, fileNameToSave);
    }

    @Override
    public void run() {
        // albumPath, cachePath and fileNameToSave are adjacent Strings. Keeping this order aligned
        // with the target's parameters matters, because a swap would compile but use the wrong
        // path.
        MediaFile._lambda$downloadOneMediaData$9(mediaFile, listener, fileInfo, albumPath, cachePath, fileNameToSave);
    }
}
