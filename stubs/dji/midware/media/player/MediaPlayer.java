// Stand-in for the drone SDK's internal class MediaPlayer (the SDK's internals are not available here).
package dji.midware.media.player;

import dji.logic.album.model.DJIAlbumFileInfo;

/**
 * Plays a file of the camera's album. It is not rebuilt here: it keeps the file, the position and
 * whether it plays; no data arrives, so it reports no progress.
 */
public class MediaPlayer {
    private DJIAlbumFileInfo dataSource;
    private int position;
    private boolean playing;
    private OnBufferingUpdateListener bufferingListener;
    private OnTimeUpdateListener timeListener;
    private OnCompletionListener completionListener;

    public void setDataSource(DJIAlbumFileInfo dataSource) {
        this.dataSource = dataSource;
        this.position = 0;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingListener = listener;
    }

    public void setOnTimeUpdateListener(OnTimeUpdateListener listener) {
        this.timeListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer player, int percentage);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnTimeUpdateListener {
        void onTimeUpdate(MediaPlayer player, int position, int cachedPosition);
    }
}
