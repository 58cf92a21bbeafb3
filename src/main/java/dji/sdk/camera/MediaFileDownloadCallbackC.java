/*
 * Passes the events of one media file pull on to a DownloadListener via CallbackDispatcher, and
 * mirrors the latest current byte count into mediaFile.downloadedSize. When the pull succeeds, the
 * file at cachePath is moved into the albumPath folder under fileNameToSave, the album is
 * refreshed, the cache file is deleted and success is posted. When it fails, a camera error is
 * posted. Either way, the file name is then handed to unlockThreadPool.
 */
package dji.sdk.camera;

import dji.common.error.DJICameraError;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.camera.MediaThreadManager;
import dji.internal.util.FileUtils;
import dji.logic.album.manager.AlbumFileManager;
import dji.logic.album.manager.AlbumPullManager;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumPullErrorType;

import java.io.File;

class MediaFileDownloadCallbackC implements AlbumPullManager.PullListener<DJIAlbumFile> {
    final MediaFile mediaFile;
    final DownloadListener callback;
    final String albumPath;
    final String cachePath;
    final String fileNameToSave;
    MediaFileDownloadCallbackC(final MediaFile mediaFile,
                              final DownloadListener callback,
                              final String albumPath,
                              final String cachePath,
                              final String fileNameToSave) {
        this.mediaFile = mediaFile;
        this.callback = callback;
        this.albumPath = albumPath;
        this.cachePath = cachePath;
        this.fileNameToSave = fileNameToSave;

    }

    @Override
    public void onStart() {
        CallbackDispatcher.postDownloadStart(callback);
    }

    @Override
    public void onSuccess(final DJIAlbumFile data) {
        File albumFolder = new File(this.albumPath);
        if (!albumFolder.exists()) {
            // mkdir creates one level only, so this step expects the parent directory of albumPath
            // to exist already.
            albumFolder.mkdir();
        }
        File cacheFile = new File(this.cachePath);

        FileUtils.moveFile(cacheFile, new File(albumFolder, this.fileNameToSave));

        AlbumFileManager.getInstance().refreshAlbum();

        // This runs after the move and the album refresh. The data parameter is not consulted,
        // because the content comes from cachePath.
        cacheFile.delete();

        CallbackDispatcher.postDownloadSuccess(callback, this.albumPath);
        // The unlock comes after the result is posted, so the file name is released only once the
        // listener has been notified.
        MediaThreadManager.getInstance().unlockThreadPool(this.mediaFile.fileName);

    }

    @Override
    public void onFailure(final DJIAlbumPullErrorType errorType) {
        CallbackDispatcher.postDownloadFailure(this.callback, DJICameraError.getDJIError(errorType));
        MediaThreadManager.getInstance().unlockThreadPool(this.mediaFile.fileName);
    }

    @Override
    public void onProgress(final long total, final long current) {
        // With total 2000 and current 500, for example, downloadedSize becomes 500 before the
        // progress is posted.
        this.mediaFile.downloadedSize = current;
        CallbackDispatcher.postDownloadProgress(callback, total, current);
    }

    @Override
    public void onRateUpdate(final long total, final long current, final long speed) {
        this.mediaFile.downloadedSize = current;
        CallbackDispatcher.postDownloadRateUpdate(callback, total, current, speed);
    }
}
