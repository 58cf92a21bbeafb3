// Stand-in for the drone SDK's internal class AlbumCallbacks (the SDK's internals are not available here).
package dji.logic.album.manager;

import dji.logic.album.model.DJIAlbumPullErrorType;

public class AlbumCallbacks {
    /** The steps of a pull from a camera's album. */
    public interface PullListener<T> {
        void onStart();

        void onProgress(long total, long current);

        void onRateUpdate(long total, long current, long perSize);

        void onSuccess(T result);

        void onFailure(DJIAlbumPullErrorType errorType);
    }
}
