/*
 * Receives the outcome of an album pull for one media file's thumbnail and routes it back to the
 * caller's completion callback. On success, the pulled DJIAlbumFile goes to
 * MediaFile.handleThumbnailFetch with the returnCachePath flag. On failure, the pull error becomes
 * a camera error posted through CallbackDispatcher. Both outcomes then pass the file's name to
 * unlockThreadPool. Start, progress and rate events are ignored.
 */
package dji.sdk.camera;

import dji.common.error.DJICameraError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.camera.MediaThreadManager;
import dji.logic.album.manager.AlbumPullManager;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumPullErrorType;

class AltThumbnailFetchCallback implements AlbumPullManager.PullListener<DJIAlbumFile> {
    final MediaFile mediaFile;
    final boolean returnCachePath;
    final CommonCallbacks.CompletionCallback callback;

    AltThumbnailFetchCallback(final MediaFile mediaFile,
                              final boolean returnCachePath,
                              final CommonCallbacks.CompletionCallback callback) {
        this.mediaFile = mediaFile;
        this.returnCachePath = returnCachePath;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(final DJIAlbumFile data) {
        this.mediaFile.handleThumbnailFetch(data, returnCachePath, callback);
        // This runs only after handleThumbnailFetch returns, so the file name is released after
        // the result has been handed on.
        MediaThreadManager.getInstance().unlockThreadPool(this.mediaFile.fileName);

    }

    @Override
    public void onFailure(final DJIAlbumPullErrorType error) {
        // The callback gets only an error here, and no data or path.
        CallbackDispatcher.postCompletionResult(this.callback, DJICameraError.getDJIError(error));
        MediaThreadManager.getInstance().unlockThreadPool(this.mediaFile.fileName);
    }

    @Override
    public void onProgress(final long total, final long current) {

    }

    @Override
    public void onRateUpdate(final long total, final long current, final long speed) {

    }
}
