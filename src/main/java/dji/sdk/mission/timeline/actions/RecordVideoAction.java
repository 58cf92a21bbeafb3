/*
 * Timeline action that either starts recording, stops recording, or records for a set number of
 * seconds and then stops. run fetches the camera and starts the run; key listeners on camera state
 * each call getCacheKeyValue, which builds a SystemState snapshot and dispatches it by actionType.
 * To start, the action checks the SD card, stops interval photo shooting, waits while a photo is
 * stored, switches to video mode and then sends the start command, re-checking on every new
 * snapshot. canSendCommand and canSetCameraMode keep at most one command of each kind in flight,
 * and a run ends through finishRun on success, timeout or repeated failure.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SystemState;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.common.util.CommonCallbacks;
import dji.keysdk.CameraKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.error.RecordVideoActionError;
import dji.sdk.mission.timeline.utils.RetryExecutor;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.extension.ExtensionUtil;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is the action used to record video.
 */
public class RecordVideoAction extends MissionAction {
    /**
     * Seconds, compared against the whole seconds elapsed since startTimeMills.
     */
    static final float CUSTOM_START_RECORD_VIDEO_TIMEOUT = 30;
    private ActionType actionType;
    /**
     * Wall-clock base for the start timeout and the duration check; set on reset and again on each
     * start attempt.
     */
    private long startTimeMills;
    private int duration;
    private Camera camera;
    private KeyListener listener;
    private KeyListener recordingListener;
    private KeyListener videoTimeListener;
    private KeyListener modeListener;
    private KeyListener intervalListener;
    private KeyListener storingListener;
    /**
     * Gate so at most one delayed mode change is pending at a time.
     */
    private AtomicBoolean canSetCameraMode = new AtomicBoolean(true);
    /**
     * Set once the duration path sees recording; after that, a non-recording snapshot means the
     * recording has ended rather than not yet begun, and stop() uses it to decide whether to send
     * a stop command.
     */
    private boolean isRecordVideoStarted = false;

    /**
     * The type of action to record video.
     */
    private enum ActionType {
        START, START_AND_STOP_WITH_DURATION, STOP
    }

    /**
     * Constructor of RecordVideoAction with duration.
     *
     * @param duration - the duration to record video
     */
    public RecordVideoAction(int duration) {
        this.actionType = ActionType.START_AND_STOP_WITH_DURATION;
        this.duration = duration;
    }

    /**
     * Constructor of RecordVideoAction without duration, start or stop recording,
     * determined by the provided command.
     *
     * @param start - if {@code true}, start to record video, otherwise stop to record video.
     */
    public RecordVideoAction(boolean start) {
        if (start) {
            actionType = ActionType.START;
        } else {
            actionType = ActionType.STOP;
        }
    }

    private void onReceivedSysteState(SystemState state) {
        // Snapshots that arrive while the action is not running are dropped.
        if (isRunning()) {
            switch (actionType) {
                case START:
                    handleStartRecordAction(state);
                    break;
                case STOP:
                    handleStopRecordAction(state);
                    break;
                case START_AND_STOP_WITH_DURATION:
                    handleStartAndStopAction(state);
                    break;
                default:
                    break;
            }

        }
    }

    private void handleStartRecordAction(SystemState state) {
        // Both branches call checkStartedSucceful: if recording it finishes with success;
        // otherwise it checks the timeout, and a start is attempted only if that left the run
        // active.
        if (state.isRecording()) {
            checkStartedSucceful(state);
        } else {
            checkStartedSucceful(state);
            if (isRunning() && checkPreconditionOfStartAction(state)) {
                startRecordVideo(state);
            }
        }
    }

    private void handleStopRecordAction(SystemState state) {
        // Sends stop while the camera records; the first snapshot showing no recording, including
        // one where it never was recording, finishes with no error.
        if (checkPreconditionForStopAction(state)) {
            stopRecordVideo();
        } else {
            finishRun(null);
        }
    }

    private void handleStartAndStopAction(SystemState state) {
        if (state.isRecording()) {
            isRecordVideoStarted = true;
            // Both clocks must reach the duration: with duration 10, a camera time of 10 s but
            // only 9500 ms elapsed since startTimeMills still waits. Stop is sent again on each
            // snapshot that meets this until recording ends.
            if (state.getCurrentVideoRecordingTimeInSeconds() >= duration
                    && System.currentTimeMillis() - startTimeMills >= duration * 1000) {
                stopRecordVideo();
            }
        } else if (isRecordVideoStarted) {
            // Recording that started and has now ended counts as success.
            finishRun(null);
        } else {
            if (checkPreconditionOfStartAction(state)) {
                startRecordVideo(state);
            }
        }
    }

    /**
     * Returns true only when the SD card passes, no interval photo is being shot, no photo is
     * being stored and the mode is already RECORD_VIDEO; otherwise it starts the corrective step
     * or waits and returns false, and a later snapshot checks again.
     */
    private boolean checkPreconditionOfStartAction(SystemState state) {
        boolean isPreciditionSatisfied = false;
        DJIError error = sdcardValidationCheck();
        if (error != null) {
            // An SD card problem goes through retryCommand, so after ten retries the run finishes
            // with that card error.
            retryCommand(error);
            return false;
        }
        if (state.isShootingIntervalPhoto()) {
            stopShootingIntervalPhoto();
        } else if (state.isStoringPhoto()) {
            //donothing
        } else {
            if (state.getMode() != SettingsDefinitions.CameraMode.RECORD_VIDEO) {
                setCameraMode();
            } else {
                isPreciditionSatisfied = true;
            }
        }
        return isPreciditionSatisfied;
    }

    private boolean checkPreconditionForStopAction(SystemState state) {
        return state.isRecording();
    }

    private void checkStartedSucceful(SystemState state) {
        if (state.isRecording()) {
            finishRun(null);
        } else {
            // Integer division truncates: 29999 ms gives 29, below 30, so the timeout fires only
            // from 30000 ms.
            if (Math.abs(System.currentTimeMillis() - startTimeMills) / 1000
                    >= CUSTOM_START_RECORD_VIDEO_TIMEOUT) {
                finishRun(DJISDKError.COMMON_TIMEOUT);
            }
        }
    }

    private void setCameraMode() {
        if (canSetCameraMode.compareAndSet(true, false)) {
            // The mode change is sent one second later; the gate reopens and state is re-read
            // whatever the result, so a failed change is tried again on the next snapshot.
            Observable.just(true).delay(1L, TimeUnit.SECONDS, Schedulers.computation()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean trigger) {
                    camera.setMode(SettingsDefinitions.CameraMode.RECORD_VIDEO, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError error) {
                            canSetCameraMode.set(true);
                            getCacheKeyValue();
                        }
                    });
                }
            });
        }
    }

    private void startRecordVideo(SystemState state) {
        // Only an idle camera in video mode with zero recorded time gets a start command.
        // startTimeMills moves forward on each such snapshot even when the gate blocks the send,
        // which pushes back the timeout and duration checks.
        if (state.getMode() == SettingsDefinitions.CameraMode.RECORD_VIDEO &&
                !state.isRecording() &&
                state.getCurrentVideoRecordingTimeInSeconds() == 0) {
            startTimeMills = System.currentTimeMillis();
            if (canSendCommand.compareAndSet(true, false)) {
                camera.startRecordVideo(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (error != null) {
                            retryCommand(error);
                        } else {
                            canSendCommand.set(true);
                        }
                    }
                });
            }

        }
    }

    private void stopRecordVideo() {
        // RetryExecutor runs the stop command; an error ends the run only for the STOP action,
        // while the duration path waits for a snapshot showing recording has ended.
        RetryExecutor.getInstance().run(new StopRecordVideoCmd(), new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error != null && actionType == ActionType.STOP) {
                    finishRun(error);
                }
            }
        });
    }

    private Camera fetchCamera() {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        // instanceof is false for null, so no connected product also yields null.
        if (product instanceof Aircraft) {
            return ((Aircraft) product).getCamera();
        } else {
            return null;
        }
    }

    @Override
    public void run() {
        camera = fetchCamera();
        if (camera != null) {
            startRun();
        } else {
            // Without a camera the action reports DEVICE_NOT_FOUND instead of starting.
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }


    @Override
    public void stop() {
        // Only the duration path sets isRecordVideoStarted, so stopping a START or STOP action
        // finishes without sending a stop command; otherwise the stop result is reported to
        // MissionControl and then used to finish.
        if (isRecordVideoStarted) {
            camera.stopRecordVideo(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    MissionControl.getInstance().onStopWithError(RecordVideoAction.this, error);
                    finishRun(error);
                }
            });
        } else {
            finishRun(null);
        }

    }

    @Override
    protected void resetStateBeforeStartRun() {
        super.resetStateBeforeStartRun();
        // Starts the timer base for the timeout and duration checks from the start of this run.
        startTimeMills = System.currentTimeMillis();
        isRecordVideoStarted = false;
        canSetCameraMode.set(true);
    }

    @Override
    public boolean isPausable() {
        return false;
    }

    @Override
    public DJIError checkValidity() {
        // Only the duration form is checked; zero or a negative duration is rejected.
        if (actionType == ActionType.START_AND_STOP_WITH_DURATION && duration <= 0) {
            return RecordVideoActionError.INVALID_DURATION;
        }
        return null;
    }

    @Override
    protected void startListen() {
        modeListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                // A mode change also reopens canSendCommand before the state is re-read, unlike
                // the other listeners.
                canSendCommand.set(true);
                getCacheKeyValue();
            }
        };

        videoTimeListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                getCacheKeyValue();
            }
        };

        recordingListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                getCacheKeyValue();
            }
        };

        intervalListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                getCacheKeyValue();
            }
        };

        storingListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                getCacheKeyValue();
            }
        };

        listener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                getCacheKeyValue();
            }
        };

        // Each of the six keys triggers a fresh snapshot on change.
        KeyManager.getInstance().addListener(CameraKey.create("Mode"), modeListener);
        KeyManager.getInstance().addListener(CameraKey.create("CurrentVideoRecordingTimeInSeconds"),
                videoTimeListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsRecording"), recordingListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsShootingIntervalPhoto"), intervalListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsStoringPhoto"), storingListener);
        KeyManager.getInstance().addListener(CameraKey.create("HasError"), listener);

        // Acts on the current cached state at once instead of waiting for the first change.
        getCacheKeyValue();
    }

    @Override
    protected void stopListen() {
        KeyManager.getInstance().removeListener(listener);
        KeyManager.getInstance().removeListener(modeListener);
        KeyManager.getInstance().removeListener(videoTimeListener);
        KeyManager.getInstance().removeListener(recordingListener);
        KeyManager.getInstance().removeListener(intervalListener);
        KeyManager.getInstance().removeListener(storingListener);
    }

    @Override
    protected void getCacheKeyValue() {
        SettingsDefinitions.CameraMode mode = (SettingsDefinitions.CameraMode) KeyManager.getInstance().getValue(
                CameraKey.create("Mode"));
        Boolean isRecording = (Boolean) KeyManager.getInstance().getValue(CameraKey.create("IsRecording"));
        int videoRecordingTimeInSeconds = ExtensionUtil.toInt(KeyManager.getInstance().getValue(CameraKey.create(
                "CurrentVideoRecordingTimeInSeconds")));

        // Nothing is dispatched until both mode and recording state are known.
        if (mode != null && isRecording != null) {
            boolean isShootPhotoInterval = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create(
                    "IsShootingIntervalPhoto")));
            boolean isStoringPhoto = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create(
                    "IsStoringPhoto")));
            boolean hasError = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create(
                    "HasError")));

            onReceivedSysteState(
                new SystemState.Builder().mode(mode)
                    .currentVideoRecordingTimeInSeconds(videoRecordingTimeInSeconds)
                    .isRecording(isRecording)
                    .isPhotoStoring(isStoringPhoto)
                    .hasError(hasError)
                    .isShootingIntervalPhoto(isShootPhotoInterval)
                    .build());
        }
    }

    private DJIError sdcardValidationCheck() {
        DJIError djiError = null;
        Boolean sdCardInsert = (Boolean) KeyManager.getInstance().getValue(CameraKey.create("SDCardIsInserted"));
        Boolean sdcardIsFull = (Boolean) KeyManager.getInstance().getValue(CameraKey.create("SDCardIsFull"));
        Integer sdcardAvailableRecordTime = (Integer) KeyManager.getInstance().getValue(CameraKey.create("SDCardAvailableRecordingTimeInSeconds"));

        // Unknown values pass: only an explicit false for insertion is an error. Fullness and
        // remaining time are checked only for the duration path, e.g. duration 60 with 45 seconds
        // available gives SD_CARD_FULL.
        if (sdCardInsert != null && !sdCardInsert) {
            djiError = DJICameraError.SD_CARD_NOT_INSERTED;
        } else {
            if (actionType == ActionType.START_AND_STOP_WITH_DURATION && ((sdcardIsFull != null && sdcardIsFull)
                    || (sdcardAvailableRecordTime != null && sdcardAvailableRecordTime < duration))) {
                djiError = DJICameraError.SD_CARD_FULL;
            }
        }
        return djiError;
    }

    private void stopShootingIntervalPhoto() {
        // Uses the same gate as the start command: success reopens it, and an error reopens it
        // through the one-second retry.
        if (canSendCommand.compareAndSet(true, false)) {
            camera.stopShootPhoto(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error != null) {
                        retryCommand(error);
                    } else {
                        canSendCommand.set(true);
                    }
                }
            });
        }

    }

    /**
     * Adapts the camera stop call to RetryExecutor, passing the result on when a callback is
     * given.
     */
    private class StopRecordVideoCmd extends RetryExecutor.BaseRetryCommand {

        @Override
        public void onExecute(final CommonCallbacks.CompletionCallback callback) {
            camera.stopRecordVideo(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (callback != null) {
                        callback.onResult(error);
                    }
                }
            });
        }
    }

}
