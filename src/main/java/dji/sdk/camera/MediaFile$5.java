/*
 * Forwards the outcome of a preview image pull for one MediaFile. On success, the file's
 * handlePreviewImageFetch receives the pulled file, the saved flag and the callback. On failure,
 * the pull error is mapped to a camera error and posted. The thread pool lock named after the file
 * is released in both branches.
 */
package dji.sdk.camera;

import dji.common.error.DJICameraError;
import dji.common.util.CommonCallbacks;
import dji.internal.camera.MediaThreadManager;
import dji.internal.dispatch.CallbackDispatcher;
import dji.logic.album.manager.AlbumPullManager;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumPullErrorType;

class MediaFile$5 implements AlbumPullManager.PullListener<DJIAlbumFile> {
    final MediaFile this$0;
    final CommonCallbacks.CompletionCallback val$callback;
    final boolean val$returnCachePath;

    /**
     * The values stored here stay fixed for the listener's lifetime and are used only by the
     * success and failure handlers.
     */
    MediaFile$5(MediaFile mediaFile, boolean returnCachePath, CommonCallbacks.CompletionCallback completionCallback) {
        this.this$0 = mediaFile;
        this.val$returnCachePath = returnCachePath;
        this.val$callback = completionCallback;
    }

    /**
     * Lifecycle and progress notifications are ignored here.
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
        this.this$0.handlePreviewImageFetch(albumFile, this.val$returnCachePath, this.val$callback);
        // The unlock follows the handling, so it runs only after handlePreviewImageFetch has
        // returned.
        MediaThreadManager.getInstance().unlockThreadPool(this.this$0.fileName);
    }

    @Override
    public void onFailure(DJIAlbumPullErrorType errorType) {
        // The callback gets the mapped camera error, and the lock is still released afterwards.
        CallbackDispatcher.postCompletionResult(this.val$callback, DJICameraError.getDJIError(errorType));
        MediaThreadManager.getInstance().unlockThreadPool(this.this$0.fileName);
    }
}
