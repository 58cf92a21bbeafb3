/*
 * Plays media files through a MediaPlayer that the factory picks for the current product type and
 * the given index. Progress is tracked in one shared VideoPlaybackState builder, which player
 * callbacks and the status helpers update, and snapshots of it are posted to listeners through
 * CallbackDispatcher. Subclasses implement play, pause, resume, seek and stop using the check
 * guards and the set helpers, and must run initListeners before setListeners so the player
 * receives non-null callbacks. After reset the builder is null, so the helpers and player
 * callbacks that test it do nothing.
 */
package dji.internal.camera;

import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.dispatch.CallbackDispatcher;
import dji.log.DJILog;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.media.player.MediaPlayer;
import dji.midware.media.player.MediaPlayerFactory;
import dji.sdk.camera.MediaFile;
import dji.sdk.camera.MediaFile.VideoPlaybackStatus;
import dji.sdk.camera.MediaManager.VideoPlaybackState.Builder;
import dji.sdk.camera.MediaManager.VideoPlaybackStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediaPlayerBase {
    private static final String TAG = "Player";
    protected MediaPlayer mediaPlayer = null;
    protected MediaPlayer.OnCompletionListener completionListener = null;
    protected MediaPlayer.OnBufferingUpdateListener bufferingListener = null;
    protected MediaPlayer.OnTimeUpdateListener timeListener = null;
    /**
     * Passed to MediaPlayerFactory to choose the player instance; the constructor always
     * overwrites the -1 default.
     */
    protected int index = -1;
    /**
     * A copy-on-write list lets notifyListeners iterate while other threads add or remove
     * listeners without a ConcurrentModificationException.
     */
    protected volatile List<VideoPlaybackStateListener> listeners = new CopyOnWriteArrayList();
    /**
     * The only playback state; notifyListeners builds a snapshot when its posted task runs, so
     * that snapshot reflects any changes made after the notify call.
     */
    protected Builder stateBuilder = new Builder();

    public abstract boolean isPlayable(MediaFile mediaFile);

    public abstract void stop(CompletionCallback completionCallback);

    /**
     * The player is created here, before any subclass constructor body runs, so a subclass can
     * attach listeners right after calling super.
     */
    public MediaPlayerBase(int index) {
        this.index = index;
        initPlayer();
    }

    /**
     * Accepts any position up to the cached position and rejects anything beyond it; with 12
     * cached, seeking to 12 returns null while seeking to 15 returns COMMON_PARAM_ILLEGAL.
     */
    protected DJIError validatePosition(float position) {
        return position > this.stateBuilder.getCachedPosition() ? DJICameraError.COMMON_PARAM_ILLEGAL : null;
    }

    protected void initPlayer() {
        DJILog.d(TAG, "init");
        // The product type is read once, at construction, so the player implementation is fixed
        // for the life of this object.
        this.mediaPlayer = MediaPlayerFactory.create(DJIProductManager.getInstance().getProductType(), this.index);
    }

    /**
     * Clearing the builder turns prepareFile, the set helpers and the buffering and time callbacks
     * into no-ops, because each of them tests it for null.
     */
    public void reset() {
        this.mediaPlayer = null;
        this.completionListener = null;
        this.bufferingListener = null;
        this.timeListener = null;
        this.stateBuilder = null;
        // Clearing takes the same lock that addListener and removeListener use.
        synchronized (this) {
            this.listeners.clear();
        }
    }

    public abstract void seek(float position, CompletionCallback callback);

    public abstract void resume(CompletionCallback callback);

    public abstract void play(MediaFile file, CompletionCallback callback);

    public void addListener(VideoPlaybackStateListener listener) {
        synchronized (this) {
            this.listeners.add(listener);
        }
    }

    /**
     * Marks the file PLAYING at position zero with nothing cached before the player is started, so
     * listeners see the new file immediately.
     */
    protected void prepareFile(MediaFile file) {
        if (this.stateBuilder != null) {
            this.stateBuilder.mediaFile(file).status(VideoPlaybackStatus.PLAYING).position(0.0f).cachedPercentage(0).cachedPosition(0);
            notifyListeners();
        }
    }

    public void removeListener(VideoPlaybackStateListener listener) {
        synchronized (this) {
            this.listeners.remove(listener);
        }
    }

    public abstract void pause(CompletionCallback callback);

    /**
     * Play is allowed from any status other than PLAYING or PAUSED, for example STOPPED.
     */
    protected DJIError checkIdle() {
        if (this.stateBuilder.getStatus() == VideoPlaybackStatus.PLAYING || this.stateBuilder.getStatus() == VideoPlaybackStatus.PAUSED) {
            return DJICameraError.COMMON_EXECUTION_FAILED;
        }
        return null;
    }

    /**
     * Only PAUSED passes; resume relies on this.
     */
    protected DJIError checkPaused() {
        if (this.stateBuilder.getStatus() == VideoPlaybackStatus.PAUSED) {
            return null;
        }
        return DJICameraError.COMMON_EXECUTION_FAILED;
    }

    /**
     * Only PLAYING passes; pause relies on this.
     */
    protected DJIError checkPlaying() {
        if (this.stateBuilder.getStatus() == VideoPlaybackStatus.PLAYING) {
            return null;
        }
        return DJICameraError.COMMON_EXECUTION_FAILED;
    }

    /**
     * Passes for PLAYING or PAUSED; stop relies on this so that an already stopped player reports
     * failure.
     */
    protected DJIError checkActive() {
        if (this.stateBuilder.getStatus() == VideoPlaybackStatus.PLAYING || this.stateBuilder.getStatus() == VideoPlaybackStatus.PAUSED) {
            return null;
        }
        return DJICameraError.COMMON_EXECUTION_FAILED;
    }

    /**
     * Creates the callbacks but does not attach them; setListeners must follow, or the player
     * never reports progress.
     */
    protected void initListeners() {
        DJILog.d(TAG, "initListeners");
        this.bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, int percentage) {
                if (MediaPlayerBase.this.stateBuilder != null) {
                    // The percentage is stored as the player reports it, and every update triggers
                    // a notification.
                    MediaPlayerBase.this.stateBuilder.cachedPercentage(percentage);
                    MediaPlayerBase.this.notifyListeners();
                }
            }
        };
        this.timeListener = new MediaPlayer.OnTimeUpdateListener() {
            @Override
            public void onTimeUpdate(MediaPlayer player, int position, int cachedPosition) {
                DJILog.d(TAG, "on time update position: " + position);
                if (MediaPlayerBase.this.stateBuilder != null) {
                    // reaching the file's duration means playback has finished
                    if (MediaPlayerBase.this.stateBuilder.getMediaFile() != null
                            && position == MediaPlayerBase.this.stateBuilder.getMediaFile().getDurationInSeconds()) {
                        // The status changes to STOPPED only on an exact match of position and
                        // duration; any other update changes only position and cached position.
                        MediaPlayerBase.this.stateBuilder.status(VideoPlaybackStatus.STOPPED);
                    }
                    // Position is written after the status, so one snapshot carries both the final
                    // position and STOPPED.
                    MediaPlayerBase.this.stateBuilder.position(position).cachedPosition(cachedPosition);
                    MediaPlayerBase.this.notifyListeners();
                }
            }
        };
        this.completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
            }
        };
    }

    /**
     * Needs mediaPlayer to be non-null, and replaces whatever listeners the player held before.
     */
    protected void setListeners() {
        DJILog.d(TAG, "setListeners");
        this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
        this.mediaPlayer.setOnTimeUpdateListener(this.timeListener);
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
    }

    /**
     * Listener code runs on CallbackDispatcher rather than on the caller's thread; the builder is
     * checked again inside the task because reset may run before the task does.
     */
    protected void notifyListeners() {
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    if (MediaPlayerBase.this.listeners.size() > 0) {
                        for (VideoPlaybackStateListener listener : MediaPlayerBase.this.listeners) {
                            if (MediaPlayerBase.this.stateBuilder != null) {
                                // Each listener receives its own build() result rather than one
                                // shared snapshot.
                                listener.onUpdate(MediaPlayerBase.this.stateBuilder.build());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Each set helper changes only the status and leaves position and cached data untouched.
     */
    protected void setStopped() {
        if (this.stateBuilder != null) {
            this.stateBuilder.status(VideoPlaybackStatus.STOPPED);
            notifyListeners();
        }
    }

    protected void setPlaying() {
        if (this.stateBuilder != null) {
            this.stateBuilder.status(VideoPlaybackStatus.PLAYING);
            notifyListeners();
        }
    }

    protected void setPaused() {
        if (this.stateBuilder != null) {
            this.stateBuilder.status(VideoPlaybackStatus.PAUSED);
            notifyListeners();
        }
    }
}
