/*
 * Waits for a file pull to finish and then reads XMP metadata from the cached copy rather than
 * from the pulled object. The cache location is built from the shared cache path plus the cache
 * file name that the captured file info supplies. Failures are mapped to camera errors and posted
 * to the callback. Both outcomes then release the thread pool lock keyed by the file's name.
 */
package dji.sdk.camera;

import dji.common.error.DJICameraError;
import dji.common.util.CommonCallbacks;
import dji.internal.camera.MediaThreadManager;
import dji.internal.dispatch.CallbackDispatcher;
import dji.logic.album.manager.AlbumPullManager;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;

class MediaFile$8 implements AlbumPullManager.PullListener<DJIAlbumFile> {
    final MediaFile this$0;
    final CommonCallbacks.CompletionCallback val$callback;
    final DJIAlbumFileInfo val$fileInfo;

    /**
     * Unlike the preview listeners, this one keeps the file info instead of a cache-path flag,
     * because it needs the cache file name.
     */
    MediaFile$8(MediaFile mediaFile, DJIAlbumFileInfo fileInfo, CommonCallbacks.CompletionCallback completionCallback) {
        this.this$0 = mediaFile;
        this.val$fileInfo = fileInfo;
        this.val$callback = completionCallback;
    }

    /**
     * The intermediate pull events are ignored here.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long total, long current) {
    }

    @Override
    public void onRateUpdate(long total, long current, long rate) {
    }

    @Override
    public void onSuccess(DJIAlbumFile albumFile) {
        // Read the XMP metadata from the locally cached copy of the file
        this.this$0.readXMPInfo(MediaThreadManager.getCachePath() + this.val$fileInfo.getCacheFileName(), this.val$callback);
        // The pulled album file argument is never read. The unlock comes after readXMPInfo has
        // been started with the concatenated path, and the two strings are joined with no
        // separator inserted.
        MediaThreadManager.getInstance().unlockThreadPool(this.this$0.fileName);
    }

    @Override
    public void onFailure(DJIAlbumPullErrorType errorType) {
        // A failed pull skips the metadata read completely, but it still releases the lock.
        CallbackDispatcher.postCompletionResult(this.val$callback, DJICameraError.getDJIError(errorType));
        MediaThreadManager.getInstance().unlockThreadPool(this.this$0.fileName);
    }
}
