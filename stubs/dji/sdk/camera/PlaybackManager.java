// Stand-in for the drone SDK's class PlaybackManager, missing from this repo (the SDK's internals are not available here).
package dji.sdk.camera;

/** The camera's playback mode controls; the SDK's callers only make and destroy it. */
public class PlaybackManager {

    /** Nothing is registered or held, so nothing is released. */
    public void destroy() {
    }

    /** Told how a download of playback files goes. */
    public interface FileDownloadCallback {
        void onStart();

        void onEnd();

        void onError(Exception e);

        void onProgressUpdate(int progress);
    }
}
