/*
 * Plays a video stored on the camera by sending playback control commands and relaying each
 * command's result through CallbackDispatcher to the caller's CompletionCallback. Playback state
 * is not changed by those commands; it comes from playback-parameter packets delivered on an
 * EventBus background thread, which are mapped to a status and position, written into the
 * inherited stateBuilder and pushed to listeners. The constructor subscribes to EventBus and reset
 * unsubscribes, so no push updates state after reset. play, addListener and removeListener replay
 * the latest cached push so listeners see current state at once.
 */
package dji.internal.camera;

import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.dispatch.CallbackDispatcher;
import dji.log.DJILog;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataCameraGetPushPlayBackParams;
import dji.midware.data.model.P3.DataCameraGetPushPlayBackParams.MODE;
import dji.midware.data.model.P3.DataCameraSingleChoice;
import dji.midware.data.model.P3.DataCameraVideoControl;
import dji.midware.data.model.P3.DataCameraVideoControl.ControlType;
import dji.sdk.camera.MediaFile;
import dji.sdk.camera.MediaFile.MediaType;
import dji.sdk.camera.MediaFile.VideoPlaybackStatus;
import dji.sdk.camera.MediaManager.VideoPlaybackStateListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MavicProCameraPlayer extends MediaPlayerBase {
    private static final String logTag = "MavicProCameraPlayer";

    public MavicProCameraPlayer(int cameraIndex) {
        super(cameraIndex);
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void pause(final CompletionCallback callback) {
        // A non-null error from the inherited state check ends the call before any command is
        // sent, and that error goes straight to the callback.
        DJIError err = checkPlaying();
        if (err != null) {
            CallbackDispatcher.postCompletionResult(callback, err);
        } else {
            // Success only means the camera accepted the command; the paused status arrives later
            // through a playback-parameter push.
            DataCameraVideoControl.getInstance().setControlType(ControlType.Pause).start(new DataCallback() {
                @Override
                public void onFailure(Ccode ccode) {
                    DJILog.d(MavicProCameraPlayer.logTag, "MediaPlayer Pause Fail");
                    CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
                }

                @Override
                public void onSuccess(Object model) {
                    DJILog.d(MavicProCameraPlayer.logTag, "MediaPlayer Pause Success");
                    CallbackDispatcher.postCompletionResult(callback, null);
                }
            });
        }
    }

    @Override
    public void resume(CompletionCallback callback) {
        // Resuming sends the same Start control that begins playback, and only after checkPaused
        // raises no error.
        DJIError err = checkPaused();
        if (err != null) {
            CallbackDispatcher.postCompletionResult(callback, err);
        } else {
            final CompletionCallback completionCallback = callback;
            DataCameraVideoControl.getInstance().setControlType(ControlType.Start).start(new DataCallback() {
                @Override
                public void onFailure(Ccode ccode) {
                    DJILog.d(MavicProCameraPlayer.logTag, "MediaPlayer Start Fail");
                    CallbackDispatcher.postCompletionResult(completionCallback, DJICameraError.getDJIError(ccode));
                }

                @Override
                public void onSuccess(Object model) {
                    DJILog.d(MavicProCameraPlayer.logTag, "MediaPlayer Start Success");
                    CallbackDispatcher.postCompletionResult(completionCallback, null);
                }
            });
        }
    }

    @Override
    public void stop(final CompletionCallback callback) {
        // Stop needs the active-state check only; a Stop-command failure maps its Ccode to a
        // camera error for the callback.
        DJIError err = checkActive();
        if (err != null) {
            CallbackDispatcher.postCompletionResult(callback, err);
        } else {
            DataCameraVideoControl.getInstance().setControlType(ControlType.Stop).start(new DataCallback() {
                public void onSuccess(Object model) {
                    DJILog.d(MavicProCameraPlayer.logTag, "MediaPlayer Stop Success");
                    CallbackDispatcher.postCompletionResult(callback, null);
                }

                public void onFailure(Ccode ccode) {
                    DJILog.d(MavicProCameraPlayer.logTag, "MediaPlayer Stop Fail");
                    CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
                }
            });
        }
    }

    @Override
    public void seek(float position, final CompletionCallback callback) {
        // No state check here, and the position in seconds is cast to int before scaling to
        // milliseconds, so seek(2.7f) sends progress 2 * 1000 = 2000.
        DataCameraVideoControl.getInstance().setControlType(ControlType.StepTo).setProgress(((int) position) * 1000).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        });
    }

    @Override
    public void play(MediaFile mediaFile, final CompletionCallback callback) {
        // The PLAYING status set here is replaced at once by the call below, which maps whatever
        // mode the last cached push reports; the media file stays recorded.
        stateBuilder.mediaFile(mediaFile).status(VideoPlaybackStatus.PLAYING);
        onEvent3BackgroundThread(DataCameraGetPushPlayBackParams.getInstance());
        int index = mediaFile.getIndex();
        // The media file's index selects which stored file the camera opens for single playback.
        DataCameraSingleChoice.getInstance().setKey(index).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                DJILog.d(MavicProCameraPlayer.logTag, "wm220 enter single playback mode failed");
                CallbackDispatcher.postCompletionResult(callback, DJICameraError.getDJIError(ccode));
            }

            @Override
            public void onSuccess(Object model) {
                DJILog.d(MavicProCameraPlayer.logTag, "wm220 enter single playback mode");
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        });
    }

    @Override
    public boolean isPlayable(MediaFile mediaFile) {
        // Null files return false; only MP4 and MOV media types are playable.
        return mediaFile != null && (mediaFile.getMediaType() == MediaType.MP4 || mediaFile.getMediaType() == MediaType.MOV);
    }

    @Override
    public void reset() {
        // Unsubscribing first stops new pushes from arriving while the base state is being reset.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // This is the same lock the push handler takes, so a push being processed finishes before
        // reset runs; the handler also checks stateBuilder for null under it.
        synchronized (this) {
            super.reset();
        }
    }

    @Override
    public void addListener(VideoPlaybackStateListener listener) {
        super.addListener(listener);
        // Replaying the cached push calls notifyListeners, so the newly added listener gets the
        // current status and position right away.
        onEvent3BackgroundThread(DataCameraGetPushPlayBackParams.getInstance());
    }

    @Override
    public void removeListener(VideoPlaybackStateListener listener) {
        super.removeListener(listener);
        onEvent3BackgroundThread(DataCameraGetPushPlayBackParams.getInstance());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushPlayBackParams params) {
        // SinglePlay maps to PLAYING, SinglePause to PAUSED, SingleOver to STOPPED, and any other
        // mode to UNKNOWN.
        VideoPlaybackStatus playerStatus = VideoPlaybackStatus.UNKNOWN;
        if (params.getMode() == MODE.SinglePlay) {
            playerStatus = VideoPlaybackStatus.PLAYING;
        } else if (params.getMode() == MODE.SinglePause) {
            playerStatus = VideoPlaybackStatus.PAUSED;
        } else if (params.getMode() == MODE.SingleOver) {
            playerStatus = VideoPlaybackStatus.STOPPED;
        }
        // Position is reported only while playing or paused; a pushed value of 12500 ms gives 12.5
        // seconds, and all other modes report 0.
        float seconds = 0.0f;
        if (params.getMode() == MODE.SinglePlay || params.getMode() == MODE.SinglePause) {
            seconds = params.getCurrentForKumquat() / 1000.0f;
        }
        synchronized (this) {
            if (stateBuilder != null) {
                stateBuilder.status(playerStatus).position(seconds);
                notifyListeners();
            }
        }
    }
}
