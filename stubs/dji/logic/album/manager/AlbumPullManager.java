// Stand-in for the drone SDK's class AlbumPullManager, missing from this repo (the SDK's internals are not available here).
package dji.logic.album.manager;

import dji.logic.album.model.DJIAlbumPullErrorType;

/** Pulls files from the camera's album; each pull reports to its PullListener. */
public class AlbumPullManager {

    /** Told when a pull starts, how it progresses and how it ends (with the pulled data or an error). */
    public interface PullListener<T> {
        void onStart();

        void onSuccess(T data);

        void onFailure(DJIAlbumPullErrorType errorType);

        void onProgress(long total, long current);

        void onRateUpdate(long total, long current, long rate);
    }
}
