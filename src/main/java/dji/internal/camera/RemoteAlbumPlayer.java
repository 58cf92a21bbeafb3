/*
 * Plays MP4 and MOV files from the camera album through the base class player, with callbacks
 * wired at construction. Each control method checks its state guard and posts the error, or it
 * calls the player, posts success and then updates the status that listeners see.
 */
package dji.internal.camera;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.dispatch.CallbackDispatcher;
import dji.sdk.camera.MediaFile;

public class RemoteAlbumPlayer extends MediaPlayerBase {
    private static final String TAG = "RemoteAlbumPlayer";

    public RemoteAlbumPlayer(int index) {
        super(index);
        // initListeners must run before setListeners, or the player would be given null callbacks.
        initListeners();
        setListeners();
    }

    @Override
    public void seek(float position, CompletionCallback callback) {
        DJIError errorCode = validatePosition(position);
        if (errorCode != null) {
            CallbackDispatcher.postCompletionResult(callback, errorCode);
            return;
        }
        // The float position is truncated toward zero, so 7.9 seeks to 7.
        this.mediaPlayer.seekTo((int) position);
        CallbackDispatcher.postCompletionResult(callback, null);
    }

    @Override
    public void resume(CompletionCallback callback) {
        DJIError errorCode = checkPaused();
        if (errorCode != null) {
            CallbackDispatcher.postCompletionResult(callback, errorCode);
            return;
        }
        this.mediaPlayer.resume();
        CallbackDispatcher.postCompletionResult(callback, null);
        // The status update and its notification follow the success callback.
        setPlaying();
    }

    @Override
    public void play(MediaFile file, CompletionCallback callback) {
        DJIError errorCode = checkIdle();
        if (errorCode != null) {
            CallbackDispatcher.postCompletionResult(callback, errorCode);
            return;
        }
        // Listeners see the file as PLAYING at position zero before the data source is set and
        // playback starts.
        prepareFile(file);
        this.mediaPlayer.setDataSource(file.getInnerFileInfo());
        this.mediaPlayer.start();
        CallbackDispatcher.postCompletionResult(callback, null);
    }

    @Override
    public boolean isPlayable(MediaFile file) {
        // Null files and all other media types are reported as not playable.
        return file != null && (file.getMediaType() == MediaFile.MediaType.MP4 || file.getMediaType() == MediaFile.MediaType.MOV);
    }

    @Override
    public void pause(CompletionCallback callback) {
        DJIError errorCode = checkPlaying();
        if (errorCode != null) {
            CallbackDispatcher.postCompletionResult(callback, errorCode);
            return;
        }
        this.mediaPlayer.pause();
        CallbackDispatcher.postCompletionResult(callback, null);
        setPaused();
    }

    @Override
    public void stop(CompletionCallback callback) {
        DJIError errorCode = checkActive();
        if (errorCode != null) {
            CallbackDispatcher.postCompletionResult(callback, errorCode);
            return;
        }
        this.mediaPlayer.stop();
        CallbackDispatcher.postCompletionResult(callback, null);
        setStopped();
    }
}
