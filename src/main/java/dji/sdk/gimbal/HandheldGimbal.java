/*
 * Drives a handheld gimbal mostly through the shared DJISDKCache: getters and setters read or
 * write gimbal keys and post their results through CallbackDispatcher. Gimbal state combines three
 * cached values (device mounted, balance, motor overload). onStateCallbackReady seeds them, and
 * paramListener keeps them current; onStateCallbackAttached registers that listener, and
 * onStateCallbackDetached or destroy removes it. Calibration is tracked from status codes rather
 * than from progress alone, and lastCalibrationStatus holds the previous code so the end of a run
 * can be detected. User-parameter pushes become MovementSettings for movementSettingsCallback.
 */
package dji.sdk.gimbal;

import dji.common.error.DJIError;
import dji.common.error.DJIGimbalError;
import dji.common.gimbal.Axis;
import dji.common.gimbal.BalanceState;
import dji.common.gimbal.MovementSettings;
import dji.common.gimbal.MovementSettingsProfile;
import dji.common.handheldcontroller.ControllerMode;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.CompletionTester;
import dji.internal.util.ConnectivityUtil;
import dji.internal.util.Util;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.data.model.P3.DataGimbalGetPushUserParams;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.CountDownLatch;

public class HandheldGimbal
extends Inspire1Gimbal {
    public static final String HANDHELD_TYPE_NAME = "HandheldGimbal";
    public static final int DEFAULT_INDEX = 0;
    /**
     * Counted down by the calibration status handler when a running calibration ends.
     */
    private CountDownLatch calibrationLatch;
    private DJIError calibrationError;
    /**
     * Status code of the previous calibration push. It stays -1 until the first push, so a first
     * non-running code is not taken as the end of a run.
     */
    private int lastCalibrationStatus;
    private DJIParamAccessListener paramListener;

    public HandheldGimbal() {
        this.lastCalibrationStatus = -1;
        // Handles the three state keys. Each change updates stateBuilder, rebuilds gimbalState and
        // calls stateCallback directly on the listener's thread instead of through
        // CallbackDispatcher. A null value, null data or any other key is skipped.
        this.paramListener = new DJIParamAccessListener(){

            @Override
            public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
                if (newValue == null || newValue.getData() == null) return;
                if (key.getParamKey().equals("isMobileDeviceMounted")) {
                    // The mounted value is converted with ExtensionUtil.toBoolean rather than
                    // cast.
                    HandheldGimbal.this.stateBuilder.isMobileDeviceMounted(ExtensionUtil.toBoolean(newValue.getData()));
                    HandheldGimbal.this.gimbalState = HandheldGimbal.this.stateBuilder.build();
                    if (HandheldGimbal.this.stateCallback == null) return;
                    HandheldGimbal.this.stateCallback.onUpdate(HandheldGimbal.this.gimbalState);
                    return;
                }
                if (key.getParamKey().equals("BalanceState")) {
                    // Balance data is cast straight to BalanceState.
                    HandheldGimbal.this.gimbalState = HandheldGimbal.this.stateBuilder.balanceState((BalanceState)newValue.getData()).build();
                    if (HandheldGimbal.this.stateCallback == null) return;
                    HandheldGimbal.this.stateCallback.onUpdate(HandheldGimbal.this.gimbalState);
                    return;
                }
                if (!key.getParamKey().equals("IsMotorOverloaded")) return;
                HandheldGimbal.this.gimbalState = HandheldGimbal.this.stateBuilder.isMotorOverloaded(ExtensionUtil.toBoolean(newValue.getData())).build();
                if (HandheldGimbal.this.stateCallback == null) return;
                HandheldGimbal.this.stateCallback.onUpdate(HandheldGimbal.this.gimbalState);
            }
        };
        // Replaces the calibration tester set by the Inspire1Gimbal constructor, passing 30000
        // where that one passes 6000. Verify is true only while gimbalState reports calibrating,
        // and false before any state has been built.
        this.gimbalCalibrationCompletionTester = new CompletionTester(null, 30000, this.gimbalCalibHolder){

            @Override
            public boolean Verify() {
                if (HandheldGimbal.this.gimbalState != null) {
                    return HandheldGimbal.this.gimbalState.isCalibrating();
                }
                return false;
            }
        };
    }

    @Override
    protected void onStateCallbackAttached() {
        // One listener instance serves all three keys, so onStateCallbackDetached can remove them
        // with a single stopListening call.
        DJISDKCache.getInstance().startListeningForUpdates(new DJISDKCacheKey.Builder().component("Gimbal").paramKey("isMobileDeviceMounted").build(), this.paramListener, false);
        DJISDKCache.getInstance().startListeningForUpdates(new DJISDKCacheKey.Builder().component("Gimbal").paramKey("BalanceState").build(), this.paramListener, false);
        DJISDKCache.getInstance().startListeningForUpdates(new DJISDKCacheKey.Builder().component("Gimbal").paramKey("IsMotorOverloaded").build(), this.paramListener, false);
    }

    @Override
    protected void destroy() {
        super.destroy();
        // Removes the cache listener on teardown as well, even if the state callback was never
        // detached.
        this.onStateCallbackDetached();
    }

    @Override
    protected void onStateCallbackDetached() {
        DJISDKCache.getInstance().stopListening(this.paramListener);
    }

    @Override
    protected void onStateCallbackReady() {
        // Parent setup runs first. The cached values below then seed stateBuilder, so the first
        // posted state already holds the mounted, balance and overload values.
        super.onStateCallbackReady();
        DJISDKCacheKey mountedKey = new DJISDKCacheKey.Builder().component("Gimbal").paramKey("isMobileDeviceMounted").build();
        DJISDKCacheKey balanceKey = new DJISDKCacheKey.Builder().component("Gimbal").paramKey("BalanceState").build();
        DJISDKCacheKey overloadKey = new DJISDKCacheKey.Builder().component("Gimbal").paramKey("IsMotorOverloaded").build();
        DJISDKCacheParamValue mountedValue = DJISDKCache.getInstance().getAvailableValue(mountedKey);
        // A key with no cached value leaves that builder field as it was.
        if (mountedValue != null) {
            this.stateBuilder.isMobileDeviceMounted((Boolean)mountedValue.getData());
        }
        DJISDKCacheParamValue balanceValue = DJISDKCache.getInstance().getAvailableValue(balanceKey);
        if (balanceValue != null) {
            this.stateBuilder.balanceState((BalanceState)balanceValue.getData());
        }
        DJISDKCacheParamValue overloadValue = DJISDKCache.getInstance().getAvailableValue(overloadKey);
        if (overloadValue != null) {
            this.stateBuilder.isMotorOverloaded((Boolean)overloadValue.getData());
        }
        this.gimbalState = this.stateBuilder.build();
        // The seeded state is posted through CallbackDispatcher, unlike the listener's direct
        // call.
        CallbackDispatcher.post(new Runnable(){

            @Override
            public void run() {
                if (HandheldGimbal.this.stateCallback == null) return;
                HandheldGimbal.this.stateCallback.onUpdate(HandheldGimbal.this.gimbalState);
            }
        });
    }

    @Override
    public void getControllerMode(final CommonCallbacks.CompletionCallbackWith<ControllerMode> completionCallbackWith) {
        // A null callback makes the call a no-op, and the cache is never queried.
        if (completionCallbackWith == null) return;
        // Mode and profile keys come from KeyHelper.getGimbalKey, while the inverted-control keys
        // below are built with this gimbal's index.
        DJISDKCache.getInstance().getValue(KeyHelper.getGimbalKey("ControllerMode"), new DJIGetCallback(){

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(completionCallbackWith, error);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(completionCallbackWith, (ControllerMode)value.getData());
            }
        });
    }

    @Override
    public void getInvertedControlEnabled(Axis axis, final CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith) {
        if (completionCallbackWith == null) return;
        // Only YAW selects the yaw key. Any other axis, null included, falls through to the pitch
        // key below.
        if (axis == Axis.YAW) {
            DJISDKCacheKey key = new DJISDKCacheKey.Builder().component("Gimbal").index(this.index).paramKey("YawInvertedControlEnabled").build();
            DJISDKCache.getInstance().getValue(key, new DJIGetCallback(){

                @Override
                public void onFails(DJIError error) {
                    CallbackDispatcher.postCompletionFailure(completionCallbackWith, error);
                }

                @Override
                public void onSuccess(DJISDKCacheParamValue value) {
                    CallbackDispatcher.postCompletionSuccess(completionCallbackWith, (Boolean)value.getData());
                }
            });
            return;
        }
        // Pitch key, also reached for ROLL or a null axis.
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component("Gimbal").index(this.index).paramKey("PitchInvertedControlEnabled").build();
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback(){

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(completionCallbackWith, error);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(completionCallbackWith, (Boolean)value.getData());
            }
        });
    }

    @Override
    public void getMovementSettingsProfile(final CommonCallbacks.CompletionCallbackWith<MovementSettingsProfile> completionCallbackWith) {
        if (completionCallbackWith == null) return;
        DJISDKCache.getInstance().getValue(KeyHelper.getGimbalKey("MovementSettingsProfile"), new DJIGetCallback(){

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(completionCallbackWith, error);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(completionCallbackWith, (MovementSettingsProfile)value.getData());
            }
        });
    }

    @Override
    public void getSmoothTrackEnabled(Axis axis, final CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith) {
        if (completionCallbackWith == null) return;
        DJISDKCacheKey key = this.buildCacheKey(axis, null, null, "PitchSmoothTrackEnabled", "YawSmoothTrackEnabled");
        // A null key is reported as COMMON_UNSUPPORTED directly on the calling thread, not through
        // CallbackDispatcher.
        if (key == null) {
            completionCallbackWith.onFailure(DJIGimbalError.COMMON_UNSUPPORTED);
            return;
        }
        DJISDKCache.getInstance().getValue(key, new DJIGetCallback(){

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(completionCallbackWith, error);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(completionCallbackWith, (Boolean)value.getData());
            }
        });
    }

    @Override
    public boolean isConnected() {
        // Reads a static flag shared by every instance, not per-gimbal state.
        return ConnectivityUtil.isGimbalConnected;
    }

    @Subscribe(threadMode=ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushAutoCalibrationStatus status) {
        // Code 1 means running. Pushes 1, 1, 0 give calibrating true, true, then false with
        // success, and one countdown. Pushes 1, 3 end the run as failed. Later non-1 codes only
        // refresh the progress.
        int statusCode = status.getStatus();
        if (statusCode == 1) {
            this.calibrating = true;
            this.calibrationSuccessful = false;
        }
        // calibration just left the running state: status 0 means success
        if (statusCode != 1 && this.lastCalibrationStatus == 1) {
            this.calibrationSuccessful = statusCode == 0;
            this.calibrating = false;
            Util.cdlCountDown(this.calibrationLatch);
        }
        this.calibrationProgress = status.getProgress();
        this.gimbalState = this.stateBuilder.calibrationProgress(this.calibrationProgress).isCalibrationSuccessful(this.calibrationSuccessful).isCalibrating(this.calibrating).build();
        // Recorded after the checks above so the next push compares against this one.
        this.lastCalibrationStatus = statusCode;
        // State is rebuilt on every push, so progress reaches the callback even when the flags are
        // unchanged.
        CallbackDispatcher.post(new Runnable(){

            @Override
            public void run() {
                if (HandheldGimbal.this.stateCallback == null) return;
                HandheldGimbal.this.stateCallback.onUpdate(HandheldGimbal.this.gimbalState);
            }
        });
    }

    @Override
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onEvent3MainThread(DataGimbalGetPushUserParams params) {
        // Stored even when no callback is set, so the latest push is kept for a later replay.
        this.userParams = params;
        if (this.movementSettingsCallback == null) return;
        // Smooth-track fields equal to 1 become true and any other value false, and the preset ID
        // is mapped through MovementSettingsProfile.find. The settings are built before posting,
        // so the task delivers this push's values.
        final MovementSettings settings = new MovementSettings(MovementSettingsProfile.find(params.getPresetID()), params.getYawSmoothTrack() == 1, params.getPitchSmoothTrack() == 1, params.getYawSpeed(), params.getPitchSpeed(), params.getYawDeadband(), params.getPitchDeadband(), params.getYawAccel(), params.getPitchAccel(), params.getStickYawSmooth(), params.getStickPitchSmooth(), params.getStickYawSpeed(), params.getStickPitchSpeed());
        CallbackDispatcher.post(new Runnable(){

            @Override
            public void run() {
                // Checked again at run time because the callback may be cleared after posting.
                if (HandheldGimbal.this.movementSettingsCallback == null) return;
                HandheldGimbal.this.movementSettingsCallback.onUpdate(settings);
            }
        });
    }

    @Override
    public void setControllerMode(ControllerMode controllerMode, final CommonCallbacks.CompletionCallback completionCallback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getGimbalKey("ControllerMode"), controllerMode, new DJISetCallback(){

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(completionCallback, error);
            }

            @Override
            public void onSuccess() {
                // A null error reports success to the caller.
                CallbackDispatcher.postCompletionResult(completionCallback, null);
            }
        });
    }

    @Override
    public void setInvertedControlEnabled(Axis axis, boolean enabled, final CommonCallbacks.CompletionCallback completionCallback) {
        // Same split as getInvertedControlEnabled: YAW writes the yaw key and any other axis
        // writes the pitch key.
        if (axis == Axis.YAW) {
            DJISDKCacheKey key = new DJISDKCacheKey.Builder().component("Gimbal").index(this.index).paramKey("YawInvertedControlEnabled").build();
            DJISDKCache.getInstance().setValue(key, enabled, new DJISetCallback(){

                @Override
                public void onFails(DJIError error) {
                    CallbackDispatcher.postCompletionResult(completionCallback, error);
                }

                @Override
                public void onSuccess() {
                    CallbackDispatcher.postCompletionResult(completionCallback, null);
                }
            });
            return;
        }
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component("Gimbal").index(this.index).paramKey("PitchInvertedControlEnabled").build();
        DJISDKCache.getInstance().setValue(key, enabled, new DJISetCallback(){

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(completionCallback, error);
            }

            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(completionCallback, null);
            }
        });
    }

    @Override
    public void setMovementSettingsCallback(MovementSettings.Callback callback) {
        super.setMovementSettingsCallback(callback);
        // Replays the latest user-parameter push so a new callback gets the current settings at
        // once instead of waiting for the next push. The replay runs on the caller's thread.
        this.onEvent3MainThread(DataGimbalGetPushUserParams.getInstance());
    }

    @Override
    public void setMovementSettingsProfile(MovementSettingsProfile movementSettingsProfile, final CommonCallbacks.CompletionCallback completionCallback) {
        // UNKNOWN is rejected with COMMON_PARAM_ILLEGAL before anything is written to the cache.
        if (movementSettingsProfile == MovementSettingsProfile.UNKNOWN) {
            CallbackDispatcher.postCompletionResult(completionCallback, DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DJISDKCache.getInstance().setValue(KeyHelper.getGimbalKey("MovementSettingsProfile"), movementSettingsProfile, new DJISetCallback(){

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(completionCallback, error);
            }

            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(completionCallback, null);
            }
        });
    }

    @Override
    public void setSmoothTrackEnabled(Axis axis, boolean enabled, CommonCallbacks.CompletionCallback completionCallback) {
        // Passes setAxisValue the same key arguments that getSmoothTrackEnabled passes to
        // buildCacheKey, with the flag boxed.
        this.setAxisValue(axis, null, null, "PitchSmoothTrackEnabled", "YawSmoothTrackEnabled", Boolean.valueOf(enabled), completionCallback);
    }

    @Override
    public void startCalibration(CommonCallbacks.CompletionCallback completionCallback) {
        new CompletionTester.KeyHolder("GIMBAL_AUTO_CALIBRATION", this.index);
        // The start action is sent without a result callback of its own, and the caller's callback
        // is passed to awaitCalibration instead.
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("StartCalibration"), null);
        this.awaitCalibration(completionCallback);
    }

    @Override
    public void toggleSelfie(final CommonCallbacks.CompletionCallback completionCallback) {
        // The action's failure error, or null on success, is passed to the caller through
        // CallbackDispatcher.
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("ToggleSelfie"), new DJIActionCallback(){

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(completionCallback, error);
            }

            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(completionCallback, null);
            }
        });
    }
}
