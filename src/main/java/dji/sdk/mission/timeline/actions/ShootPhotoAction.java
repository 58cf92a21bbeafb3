/*
 * Drives the aircraft camera through one single-shot or interval capture as a timeline mission
 * action. run resolves the camera, then startListen subscribes to six camera keys; every change,
 * plus one direct call at the end of startListen, rebuilds a SystemState in getCacheKeyValue and
 * passes it to onReceivedCameraStatus. That method checks the SD card and camera mode, switching
 * to photo mode or stopping a recording until a later update shows the camera ready, then claims
 * isActionStarted and starts a callback chain: interval settings (continuous only), shoot-photo
 * mode, then the delayed shutter command, after which finishRun(null) is called. Each camera
 * command is gated by the inherited canSendCommand flag so only one is pending at a time.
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
import dji.sdk.mission.error.ShootPhotoActionError;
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
 * Action to control the camera of the aircraft to take a single or continuous photos.
 */
public class ShootPhotoAction extends MissionAction {

    /**
     * Chooses the command chain: SINGLE selects single shoot-photo mode, while CONTINOUS first
     * sends the interval settings and then selects interval mode.
     */
    private enum ShootPhotoActionType {
        SINGLE,
        CONTINOUS
    }

    /**
     * Kept in fields so stopListen removes the same instances that startListen registered.
     */
    private KeyListener modeListener;
    private KeyListener shootSinglePhotoListener;
    private KeyListener shootIntervalPhotoListener;
    private KeyListener storingListener;
    private KeyListener recordingListener;
    private KeyListener photoCountListener;

    /**
     * Fixed by whichever constructor was used; actionType, photoCount and timeInterval are not
     * changed anywhere else in this class.
     */
    private ShootPhotoActionType actionType;
    private int photoCount;
    private int timeInterval;
    private Camera camera;
    /**
     * Set once the capture chain has begun so later status updates do not start a second chain;
     * cleared when a chain command fails and before each new run.
     */
    private AtomicBoolean isActionStarted = new AtomicBoolean(false);
    private boolean isContinousCapture;
    private long currentAvailablePhotoCount;
    private long startAvailablePhotoCount;

    /**
     * Default constructor, which represents taking a single photo.
     */
    public ShootPhotoAction() {
        // A photoCount of 1 makes sdcardValidationCheck require room for at least one photo;
        // timeInterval stays 0 and is never checked for SINGLE.
        actionType = ShootPhotoActionType.SINGLE;
        photoCount = 1;
    }

    /**
     * Constructor to indicate taking photograph continuously with a specified number of photos and time interval.
     *
     * @param photoCount   The photo count
     * @param timeInterval The time interval
     */
    public ShootPhotoAction(int photoCount, int timeInterval) {
        // Both values are checked later: checkValidity requires an interval of 2 to 30 and a
        // non-negative count, and timeIntervalValidationCheck tests the interval against the
        // camera's range just before the settings are sent.
        actionType = ShootPhotoActionType.CONTINOUS;
        this.photoCount = photoCount;
        this.timeInterval = timeInterval;
    }

    private Camera getCamera() {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        // Only an Aircraft yields a camera; a null result makes startExecution report
        // DEVICE_NOT_FOUND.
        if (product == null || !(product instanceof Aircraft)) {
            return null;
        } else {
            return product.getCamera();
        }
    }

    private void handleShootIntervalPhoto(SystemState state) {
        // The interval is tested against the camera's reported range before any setting is sent; a
        // failure ends the run with INVALID_TIME_INTERVAL.
        DJIError error = timeIntervalValidationCheck();
        if (error != null) {
            finishRun(error);
            return;
        }
        startShootIntervalPhoto();
    }

    private void handleShootSinglePhoto(SystemState state) {
        startShootPhoto();
    }

    private void onReceivedCameraStatus(SystemState state) {
        // Updates that arrive while the action is not running, or after the chain has begun, are
        // ignored.
        if (!isRunning()) return;
        if (isActionStarted.get()) return;
        // True only when the card passes and the camera is already in SHOOT_PHOTO; otherwise the
        // check has started a mode change or ended the run, and a later key change calls back in
        // here.
        if (shootPreconditionCheck(state)) {
            // Claimed before any command is sent, so key changes caused by the chain's own
            // commands cannot start it a second time.
            isActionStarted.set(true);
            if (actionType == ShootPhotoActionType.SINGLE) {
                handleShootSinglePhoto(state);
            } else {
                handleShootIntervalPhoto(state);
            }
        }
    }

    private DJIError sdcardValidationCheck() {
        boolean isCardInserted = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("SDCardIsInserted")));
        boolean isSDCardFull = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("SDCardIsFull")));
        long currentAvailableCount = ExtensionUtil.toLong(KeyManager.getInstance().getValue(CameraKey.create("SDCardAvailableCaptureCount")));
        // A missing card takes precedence over a full one. With photoCount 5 and 3 captures left
        // the card counts as full; for the single-photo action photoCount is 1, so 0 left is full.
        if (!isCardInserted) {
            return DJICameraError.SD_CARD_NOT_INSERTED;
        } else if (isSDCardFull || currentAvailableCount < photoCount) {
            return DJICameraError.SD_CARD_FULL;
        }
        return null;
    }

    private void setCameraPhotoMode(SystemState state) {
        // If another command holds the flag this call does nothing; since isActionStarted is still
        // false, the next status update reaches here again.
        if (canSendCommand.compareAndSet(true, false)) {
            // The mode change is sent one second later on the computation scheduler; on success
            // the flag is freed, and the resulting Mode key change re-runs the status check, which
            // can then find SHOOT_PHOTO.
            Observable.just(true).delay(1, TimeUnit.SECONDS, Schedulers.computation()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    camera.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                retryCommand(djiError);
                            } else {
                                canSendCommand.set(true);
                            }
                        }
                    });
                }
            });
        }
    }

    private void shootPhoto() {
        // Reached only from startShootPhoto, after the shoot-photo mode was accepted.
        if (canSendCommand.compareAndSet(true, false)) {
            //Wait one second before starting to shoot.
            Observable.just(true).delay(1, TimeUnit.SECONDS, Schedulers.computation()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    camera.startShootPhoto(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            // In either mode success ends the run with no error; a failure clears
                            // isActionStarted so a later status update can restart the chain, and
                            // hands the error to retryCommand.
                            if (djiError != null) {
                                isActionStarted.set(false);
                                retryCommand(djiError);
                            } else {
                                canSendCommand.set(true);
                                finishRun(null);
                            }
                        }
                    });
                }
            });
        }
    }

    private boolean shootPreconditionCheck(SystemState state) {
        boolean isReady = false;
        // The card is checked on every update before the chain starts, so a card removed while
        // waiting for a mode change ends the run.
        DJIError error = sdcardValidationCheck();
        if (error != null) {
            finishRun(error);
        } else {
            //Make sure the camera is in the photograph mode.
            if (state.getMode() == SettingsDefinitions.CameraMode.RECORD_VIDEO) {
                // Stopping the recording comes first and its result is not observed; the
                // IsRecording key change then calls back here, and the next pass switches the
                // mode.
                if (state.isRecording()) {
                    // stop record
                    camera.stopRecordVideo(null);
                } else {
                    setCameraPhotoMode(state);
                }
            } else if (state.getMode() != SettingsDefinitions.CameraMode.SHOOT_PHOTO) {
                setCameraPhotoMode(state);
            } else {
                isReady = true;
            }
        }
        return isReady;
    }

    private void startExecution() {
        // The camera is stored for every later command; without one, startRun is not called and
        // the start is reported as failed.
        camera = getCamera();
        if (camera != null) {
            startRun();
        } else {
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    private void startShootIntervalPhoto() {
        SettingsDefinitions.PhotoTimeIntervalSettings settings = new SettingsDefinitions.PhotoTimeIntervalSettings(photoCount, timeInterval);
        if (canSendCommand.compareAndSet(true, false)) {
            // The interval settings go first; on success the flag is freed so startShootPhoto can
            // claim it and select interval mode.
            camera.setPhotoTimeIntervalSettings(settings, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        isActionStarted.set(false);
                        retryCommand(djiError);
                    } else {
                        canSendCommand.set(true);
                        startShootPhoto();
                    }
                }
            });
        }
    }

    private void startShootPhoto() {
        // SINGLE for the default action, INTERVAL for the continuous one.
        SettingsDefinitions.ShootPhotoMode mode = SettingsDefinitions.ShootPhotoMode.SINGLE;
        if (actionType == ShootPhotoActionType.CONTINOUS) {
            mode = SettingsDefinitions.ShootPhotoMode.INTERVAL;
        }
        if (canSendCommand.compareAndSet(true, false)) {
            camera.setShootPhotoMode(mode, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        isActionStarted.set(false);
                        retryCommand(djiError);
                    } else {
                        canSendCommand.set(true);
                        shootPhoto();
                    }
                }
            });
        }
    }

    private DJIError timeIntervalValidationCheck() {
        // The camera's range table is indexed by ShootPhotoMode value, and only the first and last
        // entries of the INTERVAL row are used as bounds; a missing table or row skips the check.
        // Example: a row {2, 5, 10} rejects 1 and 11 but accepts 7.
        int[][] photoTimeRange = (int[][]) KeyManager.getInstance().getValue(CameraKey.create("ShootPhotoChildRange"));
        if (photoTimeRange != null) {
            if (photoTimeRange.length > SettingsDefinitions.ShootPhotoMode.INTERVAL.value()) {
                int[] timeIntervalRange = photoTimeRange[SettingsDefinitions.ShootPhotoMode.INTERVAL.value()];
                if (timeIntervalRange != null) {
                    if (timeInterval < timeIntervalRange[0] || timeInterval > timeIntervalRange[timeIntervalRange.length - 1]) {
                        return ShootPhotoActionError.INVALID_TIME_INTERVAL;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public DJIError checkValidity() {
        // Only the continuous action is checked; a count of 0 passes because only negatives are
        // rejected, and an interval of 1 or 31 gives INVALID_TIME_INTERVAL.
        if (actionType == ShootPhotoActionType.CONTINOUS) {
            if (photoCount < 0) {
                return ShootPhotoActionError.INVALID_PHOTO_COUNT;
            } else if (timeInterval < 2 || timeInterval > 30) {
                return ShootPhotoActionError.INVALID_TIME_INTERVAL;
            }
        }
        return null;
    }

    @Override
    protected void getCacheKeyValue() {
        // The whole camera state is rebuilt from cached key values on every key change, so each
        // check sees all values together rather than only the one that changed.
        SettingsDefinitions.CameraMode mode = (SettingsDefinitions.CameraMode) KeyManager.getInstance().getValue(CameraKey.create("Mode"));
        boolean isShootingSinglePhoto = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsShootingSinglePhoto")));
        boolean isShootingIntervalPhoto = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsShootingIntervalPhoto")));
        boolean isStoringPhoto = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsStoringPhoto")));
        boolean isRecording = ExtensionUtil.toBoolean(KeyManager.getInstance().getValue(CameraKey.create("IsRecording")));

        currentAvailablePhotoCount = ExtensionUtil.toLong(KeyManager.getInstance().getValue(CameraKey.create("SDCardAvailableCaptureCount")));

        SystemState systemState = new SystemState.Builder().mode(mode).isShootingSinglePhoto(isShootingSinglePhoto).isShootingIntervalPhoto(isShootingIntervalPhoto).isPhotoStoring(isStoringPhoto).isRecording(isRecording).build();

        onReceivedCameraStatus(systemState);
    }

    @Override
    public boolean isPausable() {
        // Pausing is not supported, so the action can only be stopped.
        return false;
    }

    @Override
    protected void resetStateBeforeStartRun() {
        super.resetStateBeforeStartRun();
        // Clearing the started flag lets a rerun of the same action begin a new capture chain.
        isActionStarted.set(false);
    }

    @Override
    public void run() {
        startExecution();
    }

    @Override
    protected void startListen() {
        modeListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                //A mode change allows sending commands again.
                canSendCommand.set(true);
                getCacheKeyValue();
            }
        };
        shootSinglePhotoListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                getCacheKeyValue();
            }
        };
        shootIntervalPhotoListener = new KeyListener() {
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
        recordingListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                getCacheKeyValue();
            }
        };
        photoCountListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                getCacheKeyValue();
            }
        };

        startAvailablePhotoCount = ExtensionUtil.toLong(KeyManager.getInstance().getValue(CameraKey.create("SDCardAvailableCaptureCount")));
        KeyManager.getInstance().addListener(CameraKey.create("Mode"), modeListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsShootingSinglePhoto"), shootSinglePhotoListener);

        KeyManager.getInstance().addListener(CameraKey.create("IsShootingIntervalPhoto"), shootIntervalPhotoListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsStoringPhoto"), storingListener);
        KeyManager.getInstance().addListener(CameraKey.create("IsRecording"), recordingListener);
        KeyManager.getInstance().addListener(CameraKey.create("SDCardAvailableCaptureCount"), photoCountListener);

        // Evaluates the current state right away, so the action can proceed without waiting for a
        // key to change.
        getCacheKeyValue();
    }

    @Override
    public void stop() {
        // The shutter stop goes through RetryExecutor; whatever its final error, the stop is
        // reported to MissionControl and the run is finished with no error.
        RetryExecutor.getInstance().run(new StopShootPhotoCmd(), new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                MissionControl.getInstance().onStopWithError(ShootPhotoAction.this, djiError);
                finishRun(null);
            }
        });
    }

    @Override
    protected void stopListen() {
        // Removes exactly the listener instances that startListen created.
        KeyManager.getInstance().removeListener(modeListener);
        KeyManager.getInstance().removeListener(shootSinglePhotoListener);

        KeyManager.getInstance().removeListener(shootIntervalPhotoListener);
        KeyManager.getInstance().removeListener(storingListener);
        KeyManager.getInstance().removeListener(recordingListener);
        KeyManager.getInstance().removeListener(photoCountListener);
    }

    private class StopShootPhotoCmd extends RetryExecutor.BaseRetryCommand {
        @Override
        public void onExecute(final CommonCallbacks.CompletionCallback callback) {
            // Uses the camera stored by startExecution and passes the stop result straight back to
            // the retry executor.
            camera.stopShootPhoto(new CommonCallbacks.CompletionCallback() {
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
