/*
 * Wraps one aircraft gimbal, addressed by its index, as a component whose commands and settings go
 * through the shared SDK cache and whose live state comes from pushed gimbal packets received over
 * EventBus. Commands that the cache cannot confirm directly (reset, calibration, mode change)
 * store the caller's callback in a completion tester. Each matching push rebuilds the shared
 * GimbalState and rechecks those testers, completing callbacks whose condition now holds. Per-axis
 * tuning getters and setters first map the axis and capability to a cache key, and report
 * unsupported when none applies. Subclasses add platform-specific calibration data through
 * protected setters and state-callback hooks.
 */
package dji.sdk.gimbal;

import dji.common.error.DJIError;
import dji.common.error.DJIGimbalError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.Axis;
import dji.common.gimbal.BalanceTestResult;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.MovementSettings;
import dji.common.gimbal.MovementSettingsProfile;
import dji.common.gimbal.Rotation;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.CompletionTester;
import dji.midware.component.DJIComponentManager;
import dji.midware.data.model.P3.DataGimbalAbsAngleControl;
import dji.midware.data.model.P3.DataGimbalControl;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataGimbalGetPushUserParams;
import dji.midware.util.LiveViewConfig;
import dji.sdk.base.BaseComponent;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Gimbal driven by cache keys for commands and by background push handlers for state; one instance
 * per gimbal index.
 */
public class AircraftGimbal extends dji.sdk.gimbal.Gimbal {

    private static final String LOG_TAG = "AircraftGimbal";

    static final String KEY_TARGET_PITCH = "target pitch";

    static final String KEY_TARGET_ROLL = "target roll";

    static final String KEY_TARGET_YAW = "target yaw";

    static final String KEY_ALLOWABLE_DEVIATION = "allowableDeviation";

    static final String KEY_CHECK_PITCH = "check pitch";

    static final String KEY_CHECK_ROLL = "check roll";

    static final String KEY_CHECK_YAW = "check yaw";

    /**
     * Changed only through setPitchRangeExtended; the public getter and setter for pitch range
     * extension go to the cache instead of this field.
     */
    protected boolean pitchRangeExtended = false;

    /**
     * Latest snapshot built from a matching push, or null before the first one and after destroy;
     * the mode tester and the isXReached checks read it.
     */
    protected GimbalState gimbalState;

    /**
     * Both balance results start UNKNOWN and change only through their protected setters.
     */
    protected BalanceTestResult pitchBalanceResult = BalanceTestResult.UNKNOWN;

    protected BalanceTestResult rollBalanceResult = BalanceTestResult.UNKNOWN;

    /**
     * Receives each new GimbalState on the dispatcher; null means no one is listening.
     */
    protected GimbalState.Callback stateCallback;

    protected MovementSettings.Callback movementSettingsCallback;

    /**
     * The three calibration fields feed the state builder directly on the platforms listed in
     * updateCalibrationState; on others, calibrating is overwritten from each push.
     */
    protected boolean calibrating;

    protected boolean calibrationSuccessful;

    protected int calibrationProgress;

    /**
     * Last user-parameter push for this gimbal's sender id; starts as the shared singleton so it
     * is never null after construction.
     */
    protected DataGimbalGetPushUserParams userParams = null;

    /**
     * Mode most recently requested through setMode, kept so the mode-change tester can compare it
     * with the reported mode.
     */
    private GimbalMode mode;

    public AircraftGimbal() {
        // The mode change counts as done only once a push has produced a state whose mode equals
        // the requested one; before any push, or before setMode, Verify is false.
        gimbalChangeModeCompletionTester = new CompletionTester(null, 3000, gimbalChangeModeHolder) {

            @Override
            public boolean Verify() {
                return (mode != null && gimbalState != null && mode == gimbalState
                        .getMode());
            }
        };
        this.userParams = DataGimbalGetPushUserParams.getInstance();
        // Registration lets the @Subscribe handlers below receive pushes; destroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void reset(CommonCallbacks.CompletionCallback callback) {
        // The action is sent without a callback, because success is judged later from pushed state
        // by the reset tester, not by the command's acknowledgement.
        DJISDKCache.getInstance().performAction(
                KeyHelper.getGimbalKey(this.index, "ResetGimbal"),
                null);
        // Queues the caller's callback to be completed by a later push or by the tester's timeout.
        this.awaitReset(callback);
    }

    @Override
    public Map<CapabilityKey, DJIParamCapability> getCapabilities() {
        // May be null when the cache has no capability map yet; buildCacheKey guards against that,
        // but the isXReached checks do not.
        return (Map) ExtensionUtil.getCachedValue(this.index,
                "Capabilities");
    }

    @Override
    public void startCalibration(final CommonCallbacks.CompletionCallback callback) {
        // As with reset, the command is fire-and-forget and awaitCalibration waits for the pushed
        // state to show calibration.
        DJISDKCache.getInstance().performAction(
                KeyHelper.getGimbalKey(this.index, "StartCalibration"),
                null);
        this.awaitCalibration(callback);
    }

    public Attitude getAttitude() {
        // Reads the cached attitude and also overwrites the field that the push handler writes, so
        // the two sources can alternate.
        this.attitude = (Attitude) ExtensionUtil.getCachedValue(this.index,
                "AttitudeInDegrees");
        return this.attitude;
    }

    public GimbalState getGimbalState() {
        // Returns the stored snapshot without copying; null until a matching push has arrived.
        return this.gimbalState;
    }

    @Override
    public void fineTunePitchInDegrees(float pitchInDegrees, final CommonCallbacks.CompletionCallback callback) {
        // The angle is passed as the action argument; the cache's success or failure is relayed
        // unchanged, with null meaning success.
        DJISDKCache.getInstance().performAction(
                KeyHelper.getGimbalKey(this.index, "FineTunePitchInDegrees"),
                new DJIActionCallback() {
                    @Override
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                }, pitchInDegrees);
    }

    @Override
    public void fineTuneRollInDegrees(float rollInDegrees, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(
                KeyHelper.getGimbalKey(this.index, "FineTuneRollInDegrees"),
                new DJIActionCallback() {
                    @Override
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                }, rollInDegrees);
    }

    @Override
    public void getControllerSmoothingFactor(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        // PITCH and YAW map to their own capability and key; any other axis yields unsupported
        // through getAxisValue.
        getAxisValue(axis, CapabilityKey.PITCH_CONTROLLER_SMOOTHING_FACTOR,
                CapabilityKey.YAW_CONTROLLER_SMOOTHING_FACTOR,
                "PitchControllerSmoothingFactor",
                "YawControllerSmoothingFactor", callback);
    }

    @Override
    public void getControllerSpeedCoefficient(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getAxisValue(axis, CapabilityKey.PITCH_CONTROLLER_SPEED_COEFFICIENT,
                CapabilityKey.YAW_CONTROLLER_SPEED_COEFFICIENT,
                "PitchControllerSpeedCoefficient",
                "YawControllerSpeedCoefficient", callback);
    }

    @Override
    public void getFirmwareVersion(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        // Reads through the extension helper; the cached data is cast to String, so a different
        // stored type would throw inside onSuccess.
        ExtensionUtil.getValue(this.index,
                "FirmwareVersion", new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        CallbackDispatcher.postCompletionSuccess(callback, (String) value.getData());
                    }

                    @Override
                    public void onFails(DJIError djiError) {
                        CallbackDispatcher.postCompletionFailure(callback, djiError);
                    }
                });
    }

    @Override
    public void getMovementSettingsProfile(CommonCallbacks.CompletionCallbackWith<MovementSettingsProfile> callback) {
        // Always fails with unsupported; no profile is kept for this gimbal.
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getPitchRangeExtensionEnabled(final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        // The cached value is cast to Boolean and passed on as is, so null data gives a null
        // result.
        DJISDKCache.getInstance().getValue(
                KeyHelper.getGimbalKey(this.index, "PitchRangeExtensionEnabled"),
                new DJIGetCallback() {
                    @Override
                    public void onSuccess(DJISDKCacheParamValue value) {
                        CallbackDispatcher.postCompletionSuccess(callback, (Boolean) value.getData());
                    }

                    @Override
                    public void onFails(DJIError djiError) {
                        CallbackDispatcher.postCompletionFailure(callback, djiError);
                    }
                });
    }

    @Override
    public void getSmoothTrackAcceleration(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getAxisValue(axis, CapabilityKey.PITCH_SMOOTH_TRACK_ACCELERATION,
                CapabilityKey.YAW_SMOOTH_TRACK_ACCELERATION,
                "PitchSmoothTrackAcceleration", "YawSmoothTrackAcceleration",
                callback);
    }

    @Override
    public void getSmoothTrackDeadband(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getAxisValue(axis, CapabilityKey.PITCH_SMOOTH_TRACK_DEADBAND,
                CapabilityKey.YAW_SMOOTH_TRACK_DEADBAND,
                "PitchSmoothTrackDeadband", "YawSmoothTrackDeadband",
                callback);
    }

    @Override
    public void getSmoothTrackEnabled(Axis axis, CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        // Always fails with unsupported, whatever the axis.
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    @Override
    public void getSmoothTrackSpeed(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getAxisValue(axis, CapabilityKey.PITCH_SMOOTH_TRACK_SPEED,
                CapabilityKey.YAW_SMOOTH_TRACK_SPEED, "PitchSmoothTrackSpeed",
                "YawSmoothTrackSpeed", callback);
    }

    @Override
    public boolean isConnected() {
        // Connection is judged from the camera component type at this index: anything other than
        // None counts as connected.
        return !DJIComponentManager.getInstance().getCameraComponentType(this.index)
                .equals(DJIComponentManager.CameraComponentType.None);
    }

    @Override
    public void restoreFactorySettings(final CommonCallbacks.CompletionCallback callback) {
        // Relays the cache's outcome directly, so completion follows the command acknowledgement
        // rather than any pushed state.
        DJISDKCache.getInstance().performAction(
                KeyHelper.getGimbalKey(this.index, "RestoreFactorySettings"),
                new DJIActionCallback() {
                    @Override
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                });
    }

    /**
     * Runs on an EventBus background thread for every parameter push and is also called directly
     * from setStateCallback, so it can run on the caller's thread too.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushParams dataGimbalGetPushParams) {
        int gimbalSenderId = getGimbalSenderId();
        // Pushes are shared by all gimbals; only a received packet whose sender id equals this
        // gimbal's id is used, others are ignored.
        if (dataGimbalGetPushParams.isGetted() && dataGimbalGetPushParams.getSenderId() == gimbalSenderId) {
            // Raw angles are reported in tenths of a degree
            this.attitude = new Attitude(
                    (float) (dataGimbalGetPushParams.getPitch(gimbalSenderId) * 0.1),
                    (float) (dataGimbalGetPushParams.getRoll(gimbalSenderId) * 0.1),
                    (float) (dataGimbalGetPushParams.getYaw(gimbalSenderId) * 0.1));
            // Same tenths-of-a-degree scale as the attitude: a raw 905 becomes 90.5 degrees of yaw
            // relative to the aircraft heading.
            float relativeAircraftHeading = dataGimbalGetPushParams.getYawAngle(gimbalSenderId) * 0.1f;
            // Fine-tune offsets are also in tenths: a raw -15 becomes -1.5 degrees.
            float angleAdjustRoll = (float) (dataGimbalGetPushParams.getRollAdjust(gimbalSenderId) / 10.0f);
            float angleAdjustPitch = (float) (dataGimbalGetPushParams.getPitchAdjust(gimbalSenderId) / 10.0f);
            // Any reported mode besides the three mapped here leaves the state's mode as UNKNOWN.
            GimbalMode gimbalMode = GimbalMode.UNKNOWN;
            DataGimbalControl.MODE mode = dataGimbalGetPushParams.getMode(gimbalSenderId);
            if (mode == DataGimbalControl.MODE.YawNoFollow) {
                gimbalMode = GimbalMode.FREE;
            } else if (mode == DataGimbalControl.MODE.FPV) {
                gimbalMode = GimbalMode.FPV;
            } else if (mode == DataGimbalControl.MODE.YawFollow) {
                gimbalMode = GimbalMode.YAW_FOLLOW;
            }

            boolean pitchInLimit = dataGimbalGetPushParams.isPitchInLimit(gimbalSenderId);
            boolean rollInLimit = dataGimbalGetPushParams.isRollInLimit(gimbalSenderId);
            boolean yawInLimit = dataGimbalGetPushParams.isYawInLimit(gimbalSenderId);
            boolean topPosition = dataGimbalGetPushParams.isTopPosition(gimbalSenderId);
            // The same builder object is reused on every push, so each build reflects the latest
            // values written into it, including those from updateCalibrationState.
            stateBuilder
                    .attitudeInDegrees(this.attitude)
                    .rollFineTuneInDegrees(angleAdjustRoll)
                    .pitchFineTuneInDegrees(angleAdjustPitch)
                    .mode(gimbalMode)
                    .isAttitudeReset(false)
                    .isPitchAtStop(pitchInLimit)
                    .isRollAtStop(rollInLimit)
                    .isYawAtStop(yawInLimit)
                    .isMountedUpwards(topPosition)
                    .yawRelativeAicraftHeading(relativeAircraftHeading);
            // Must run before build, because it writes the calibration fields into the same
            // builder.
            updateCalibrationState(dataGimbalGetPushParams);
            gimbalState = stateBuilder.build();
            if (stateCallback != null) {
                // The callback is re-read inside the runnable because setStateCallback(null) may
                // clear it between posting and running.
                CallbackDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != stateCallback) {
                            stateCallback.onUpdate(gimbalState);
                        }
                    }
                });
            }

            // Complete any pending calibration, reset or mode change requests
            boolean gimbalCalibrationSuccessful;
            // A pending calibration is completed with success as soon as the new state reports the
            // gimbal is calibrating; otherwise it stays queued for a later push or the timeout.
            if (gimbalCalibHolder != null && getCompletionCallbackHashMap()
                    .containsKey(gimbalCalibHolder)) {
                CompletionTester gimbalCalibrationCompletionTest = (CompletionTester) getCompletionCallbackHashMap()
                        .get(gimbalCalibHolder);
                gimbalCalibrationSuccessful = gimbalState.isCalibrating();
                if (gimbalCalibrationSuccessful) {
                    CallbackDispatcher
                            .postCompletionResult(
                                    gimbalCalibrationCompletionTest.completionCallback,
                                    null);
                    getCompletionCallbackHashMap().remove(gimbalCalibHolder);
                    // Drops the tester's pending message with what 0 from the handler, so the
                    // timeout cannot fire a second completion for the same request.
                    handler.removeMessages(0, gimbalCalibrationCompletionTest);
                }
            }

            if (gimbalResetHolder != null && getCompletionCallbackHashMap()
                    .containsKey(gimbalResetHolder)) {
                CompletionTester gimbalResetCompletionTest = (CompletionTester) getCompletionCallbackHashMap()
                        .get(gimbalResetHolder);
                // For reset the tester's own Verify decides completion against the state just
                // built.
                boolean gimbalResetSuccess = gimbalResetCompletionTest.Verify();
                if (gimbalResetSuccess) {
                    CallbackDispatcher
                            .postCompletionResult(
                                    gimbalResetCompletionTest.completionCallback,
                                    null);
                    getCompletionCallbackHashMap().remove(gimbalResetHolder);
                    handler.removeMessages(0, gimbalResetCompletionTest);
                }
            }

            if (gimbalChangeModeHolder != null && getCompletionCallbackHashMap()
                    .containsKey(gimbalChangeModeHolder)) {
                CompletionTester gimbalChangeModeCompletionTest = (CompletionTester) getCompletionCallbackHashMap()
                        .get(gimbalChangeModeHolder);
                // Succeeds once the freshly built state's mode equals the mode stored by setMode.
                boolean gimbalChangeModeSuccess = gimbalChangeModeCompletionTest
                        .Verify();
                if (gimbalChangeModeSuccess) {
                    CallbackDispatcher
                            .postCompletionResult(
                                    gimbalChangeModeCompletionTest.completionCallback,
                                    null);
                    getCompletionCallbackHashMap().remove(gimbalChangeModeHolder);
                    handler.removeMessages(0, gimbalChangeModeCompletionTest);
                }
            }
        }
    }

    /**
     * User-parameter pushes are handled on the main thread and kept only when they come from this
     * gimbal's sender id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(DataGimbalGetPushUserParams dataGimbalGetPushUserParams) {
        if (dataGimbalGetPushUserParams.getSenderId() == getGimbalSenderId()) {
            userParams = dataGimbalGetPushUserParams;
        }
    }

    @Override
    public void rotate(Rotation rotation, final CommonCallbacks.CompletionCallback callback) {
        // The Rotation object is passed to the cache as the action argument; completion mirrors
        // the action result.
        DJISDKCache.getInstance().performAction(
                KeyHelper.getGimbalKey(this.index, "Rotate"),
                new DJIActionCallback() {
                    @Override
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                }, rotation);
    }

    @Override
    public void setControllerSmoothingFactor(Axis axis, int newSmoothingFactor,
                                             CommonCallbacks.CompletionCallback callback) {
        // Same key and capability pairing as the getter, so reads and writes of one axis hit the
        // same cache key.
        setAxisValue(axis, CapabilityKey.PITCH_CONTROLLER_SMOOTHING_FACTOR,
                CapabilityKey.YAW_CONTROLLER_SMOOTHING_FACTOR,
                "PitchControllerSmoothingFactor",
                "YawControllerSmoothingFactor",
                newSmoothingFactor, callback);
    }

    @Override
    public void setControllerSpeedCoefficient(Axis axis, int newCoefficient,
                                              CommonCallbacks.CompletionCallback callback) {
        setAxisValue(axis, CapabilityKey.PITCH_CONTROLLER_SPEED_COEFFICIENT,
                CapabilityKey.YAW_CONTROLLER_SPEED_COEFFICIENT,
                "PitchControllerSpeedCoefficient",
                "YawControllerSpeedCoefficient",
                newCoefficient, callback);
    }

    @Override
    public void setMode(GimbalMode newGimbalMode, CommonCallbacks.CompletionCallback callback) {
        // Stored before sending so the mode tester can compare against it even if a push arrives
        // before awaitChangeMode runs.
        this.mode = newGimbalMode;
        // No set callback: the result comes from awaitChangeMode, which waits for the pushed mode
        // to match.
        DJISDKCache.getInstance().setValue(
                KeyHelper.getGimbalKey(this.index, "Mode"),
                newGimbalMode, null);
        this.awaitChangeMode(callback);
    }

    @Override
    public void setMovementSettingsCallback(MovementSettings.Callback callback) {
        // Only stored; no method here calls it.
        this.movementSettingsCallback = callback;
    }

    @Override
    public void setMovementSettingsProfile(MovementSettingsProfile profile, CommonCallbacks.CompletionCallback callback) {
        // Always reports unsupported through the completion callback.
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setPitchRangeExtensionEnabled(boolean enable, final CommonCallbacks.CompletionCallback callback) {
        // Completion mirrors the cache's set result; the boolean is boxed because the cache takes
        // an Object.
        DJISDKCache.getInstance().setValue(
                KeyHelper.getGimbalKey(this.index, "PitchRangeExtensionEnabled"),
                Boolean.valueOf(enable), new DJISetCallback() {
                    @Override
                    public void onSuccess() {
                        CallbackDispatcher.postCompletionResult(callback, null);
                    }

                    @Override
                    public void onFails(DJIError error) {
                        CallbackDispatcher.postCompletionResult(callback, error);
                    }
                });
    }

    @Override
    public void setSmoothTrackAcceleration(Axis axis, int newAcceleration,
                                           CommonCallbacks.CompletionCallback callback) {
        setAxisValue(axis, CapabilityKey.PITCH_SMOOTH_TRACK_ACCELERATION,
                CapabilityKey.YAW_SMOOTH_TRACK_ACCELERATION,
                "PitchSmoothTrackAcceleration",
                "YawSmoothTrackAcceleration", newAcceleration, callback);
    }

    @Override
    public void setSmoothTrackDeadband(Axis axis, int newDeadband, CommonCallbacks.CompletionCallback callback) {
        setAxisValue(axis, CapabilityKey.PITCH_SMOOTH_TRACK_DEADBAND,
                CapabilityKey.YAW_SMOOTH_TRACK_DEADBAND,
                "PitchSmoothTrackDeadband", "YawSmoothTrackDeadband",
                newDeadband, callback);
    }

    @Override
    public void setSmoothTrackEnabled(Axis axis, boolean enable, CommonCallbacks.CompletionCallback callback) {
        // Always reports unsupported, for any axis and flag.
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setSmoothTrackSpeed(Axis axis, int newSpeed, CommonCallbacks.CompletionCallback callback) {
        // Speed is written through the YAW or PITCH smooth-track key chosen by setAxisValue.
        setAxisValue(axis, CapabilityKey.PITCH_SMOOTH_TRACK_SPEED,
                CapabilityKey.YAW_SMOOTH_TRACK_SPEED,
                "PitchSmoothTrackSpeed", "YawSmoothTrackSpeed", newSpeed,
                callback);
    }

    /**
     * Attaching replays the current push singleton so the new callback gets a state without
     * waiting for the next packet; the replay only takes effect if that singleton holds data from
     * this gimbal.
     */
    @Override
    public void setStateCallback(GimbalState.Callback callback) {
        this.stateCallback = callback;
        if (callback != null) {
            onEvent3BackgroundThread(DataGimbalGetPushParams
                    .getInstance());
            // Hooks run in order attached then ready, after the replay, so subclasses see a state
            // already built.
            onStateCallbackAttached();
            onStateCallbackReady();
            return;
        }

        // A null callback only triggers the detached hook; no state is rebuilt.
        onStateCallbackDetached();
    }

    /**
     * Returns null when axis is null, is any axis other than PITCH or YAW, or when the given
     * capability is missing or unsupported; a null capability key skips the check. Example: axis
     * PITCH with a capability map lacking that key gives null, and callers report unsupported.
     */
    protected DJISDKCacheKey buildCacheKey(Axis axis, CapabilityKey pitchCapabilityKey,
                                           CapabilityKey rollCapabilityKey, String pitchKey,
                                           String rollKey) {
        DJISDKCacheKey cacheKey = null;
        if (axis != null) {
            if (axis == Axis.PITCH) {
                // getCapabilities is called up to three times, each reading the cache again.
                if (pitchCapabilityKey == null || (getCapabilities() != null && getCapabilities().get(pitchCapabilityKey) != null && getCapabilities().get(pitchCapabilityKey)
                        .isSupported())) {
                    cacheKey = new DJISDKCacheKey.Builder()
                            .component("Gimbal")
                            .index(this.index)
                            .paramKey(pitchKey)
                            .build();
                }
            }

            // The YAW branch uses the second capability key and parameter key, named roll in this
            // signature but passed yaw keys by every caller here.
            if (axis == Axis.YAW) {
                if (rollCapabilityKey == null || (getCapabilities() != null && getCapabilities().get(rollCapabilityKey) != null && getCapabilities().get(rollCapabilityKey)
                        .isSupported())) {
                    cacheKey = new DJISDKCacheKey.Builder()
                            .component("Gimbal")
                            .index(this.index)
                            .paramKey(rollKey)
                            .build();
                }
            }

        }

        return cacheKey;
    }

    /**
     * Zeroes all three angles and flags each as invalid, so a control packet built from it moves
     * no axis.
     */
    private void clearAngleControl(DataGimbalAbsAngleControl angleControl) {
        if (angleControl != null) {
            angleControl.setPitch((short) 0);
            angleControl.setRoll((short) 0);
            angleControl.setYaw((short) 0);
            angleControl.setPitchInvalid(true);
            angleControl.setRollInvalid(true);
            angleControl.setYawInvalid(true);
        }
    }

    @Override
    protected void destroy() {
        this.attitude = null;
        this.gimbalState = null;
        this.stateCallback = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Subclasses get the detached hook even though no callback was explicitly removed.
        onStateCallbackDetached();
    }

    /**
     * Does nothing when callback is null; an unsupported axis fails synchronously on the caller's
     * thread, while cache results are posted through the dispatcher.
     */
    private void getAxisValue(Axis axis, CapabilityKey pitchCapabilityKey, CapabilityKey rollCapabilityKey,
                              String pitchKey, String rollKey, final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DJISDKCacheKey cacheKey = buildCacheKey(axis, pitchCapabilityKey,
                    rollCapabilityKey, pitchKey, rollKey);
            if (cacheKey == null) {
                callback.onFailure(DJIGimbalError.COMMON_UNSUPPORTED);
            } else {
                DJISDKCache.getInstance().getValue(cacheKey,
                        new DJIGetCallback() {
                            @Override
                            public void onSuccess(DJISDKCacheParamValue value) {
                                // The cached data is cast to Integer, so every tuning value read
                                // through here must be stored as an Integer.
                                CallbackDispatcher.postCompletionSuccess(callback,
                                        (Integer) value.getData());
                            }

                            @Override
                            public void onFails(DJIError djiError) {
                                CallbackDispatcher.postCompletionFailure(callback, djiError);
                            }
                        });
            }
        }
    }

    /**
     * Maps this gimbal's index to the sender id that push packets carry; used to filter and to
     * index per-sender values.
     */
    protected int getGimbalSenderId() {
        return LiveViewConfig.getGimbalSenderId(this.index);
    }

    /**
     * Empty hooks for subclasses, called by setStateCallback and destroy.
     */
    protected void onStateCallbackAttached() {
    }

    protected void onStateCallbackDetached() {
    }

    protected void onStateCallbackReady() {
    }

    /**
     * Shared by every push; its values persist between pushes and feed each new GimbalState.
     */
    protected final GimbalState.Builder stateBuilder = new GimbalState.Builder();

    /**
     * Uses the same key rules as getAxisValue; an unsupported axis or capability completes with
     * COMMON_UNSUPPORTED without touching the cache.
     */
    protected void setAxisValue(Axis axis, CapabilityKey pitchCapabilityKey,
                                CapabilityKey rollCapabilityKey, String pitchKey, String rollKey,
                                Object paramValue, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey cacheKey = buildCacheKey(axis, pitchCapabilityKey,
                rollCapabilityKey, pitchKey, rollKey);
        if (cacheKey == null) {
            CallbackDispatcher.postCompletionResult(callback,
                    DJIError.COMMON_UNSUPPORTED);
        } else {
            DJISDKCache.getInstance().setValue(cacheKey, paramValue,
                    new DJISetCallback() {
                        public void onSuccess() {
                            CallbackDispatcher.postCompletionResult(callback, null);
                        }

                        public void onFails(DJIError error) {
                            CallbackDispatcher.postCompletionResult(callback, error);
                        }
                    });
        }
    }

    /**
     * Protected setters used by subclasses to supply calibration and balance data on platforms
     * where pushes do not carry them.
     */
    protected void setCalibrating(boolean isCalibrating) {
        this.calibrating = isCalibrating;
    }

    protected void setPitchBalanceResult(BalanceTestResult pitchBalanceResult) {
        this.pitchBalanceResult = pitchBalanceResult;
    }

    protected void setRollBalanceResult(BalanceTestResult rollBalanceResult) {
        this.rollBalanceResult = rollBalanceResult;
    }

    protected void setCalibrationSuccessful(boolean isCalibrationSuccessful) {
        this.calibrationSuccessful = isCalibrationSuccessful;
    }

    protected void setPitchRangeExtended(boolean pitchRangeExtended) {
        this.pitchRangeExtended = pitchRangeExtended;
    }

    /**
     * Decides where calibration data in the state comes from, chosen by component and platform
     * type.
     */
    private void updateCalibrationState(DataGimbalGetPushParams dataGimbalGetPushParams) {
        int gimbalComType = getGimbalSenderId();
        // On these products the calibration state is kept in the fields set by subclasses
        if (DJIComponentManager.getInstance().getGimbalComponentType() == DJIComponentManager.GimbalComponentType.Ronin || DJIComponentManager.getInstance().getPlatformType() == DJIComponentManager.PlatformType.OSMO
                || DJIComponentManager.getInstance().getPlatformType() == DJIComponentManager.PlatformType.OSMOMobile
                || DJIComponentManager.getInstance().getPlatformType() == DJIComponentManager.PlatformType.Inspire2
                || DJIComponentManager.getInstance().getPlatformType() == DJIComponentManager.PlatformType.P4
                || DJIComponentManager.getInstance().getPlatformType() == DJIComponentManager.PlatformType.FoldingDrone) {
            // Uses subclass-supplied values; calibrationProgress has no setter here, so it stays 0
            // unless a subclass assigns it.
            stateBuilder.isCalibrationSuccessful(calibrationSuccessful);
            stateBuilder.calibrationProgress(calibrationProgress);
            stateBuilder.isCalibrating(calibrating);
        } else {
            // Otherwise calibrating is taken from the push for this sender, and progress from the
            // separate auto-calibration status singleton while it is true.
            calibrating = dataGimbalGetPushParams.isAutoCalibration(gimbalComType);
            stateBuilder.isCalibrating(calibrating);
            if (calibrating) {
                int progress = DataGimbalGetPushAutoCalibrationStatus
                        .getInstance().getProgress(getGimbalSenderId());
                stateBuilder.calibrationProgress(progress);
                if (!calibrating) {
                    stateBuilder.isCalibrationSuccessful(true);
                }
            } else {
                // When not calibrating, the state reports calibration as successful.
                stateBuilder.isCalibrationSuccessful(true);
            }
        }
    }

    /**
     * A null callback means nothing is tracked. The callback is added to the tester, completed at
     * once if Verify already passes, or else stored under the calibration holder with a timer
     * started; a missing tester completes with COMMON_UNDEFINED.
     */
    protected void awaitCalibration(final CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            if (gimbalCalibrationCompletionTester != null) {
                gimbalCalibrationCompletionTester.addCallback(callback);
                boolean gimbalCalibrationSuccess = gimbalCalibrationCompletionTester
                        .Verify();
                if (gimbalCalibrationSuccess) {
                    getCompletionCallbackHashMap().remove(gimbalCalibHolder);
                    CallbackDispatcher.postCompletionResult(callback, null);
                } else {
                    getCompletionCallbackHashMap().put(gimbalCalibHolder,
                            gimbalCalibrationCompletionTester);
                    // The tester is fetched back from the map just after being stored, so the
                    // timer runs against the same object the push handler will find.
                    startCounting((CompletionTester) getCompletionCallbackHashMap().get(gimbalCalibHolder));
                }
            } else {
                CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNDEFINED);
            }
        }
    }

    /**
     * Same flow as awaitCalibration but for mode changes; Verify compares the requested mode with
     * the last pushed mode.
     */
    private void awaitChangeMode(final CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            if (gimbalChangeModeCompletionTester != null) {
                gimbalChangeModeCompletionTester.addCallback(callback);
                boolean gimbalChangeModeSuccess = gimbalChangeModeCompletionTester
                        .Verify();
                if (gimbalChangeModeSuccess) {
                    getCompletionCallbackHashMap().remove(gimbalChangeModeHolder);
                    CallbackDispatcher.postCompletionResult(callback, null);
                } else {
                    getCompletionCallbackHashMap().put(gimbalChangeModeHolder,
                            gimbalChangeModeCompletionTester);
                    startCounting((CompletionTester) getCompletionCallbackHashMap().get(gimbalChangeModeHolder));
                }
            } else {
                CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNDEFINED);
            }
        }
    }

    /**
     * Same flow for reset, keyed by the reset holder so the push handler can find and complete it.
     */
    private void awaitReset(final CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            if (gimbalResetCompletionTester != null) {
                gimbalResetCompletionTester.addCallback(callback);
                boolean gimbalResetSuccess = gimbalResetCompletionTester.Verify();
                if (gimbalResetSuccess) {
                    getCompletionCallbackHashMap().remove(gimbalResetHolder);
                    CallbackDispatcher.postCompletionResult(callback, null);
                } else {
                    getCompletionCallbackHashMap().put(gimbalResetHolder,
                            gimbalResetCompletionTester);
                    startCounting((CompletionTester) getCompletionCallbackHashMap().get(gimbalResetHolder));
                }
            } else {
                CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNDEFINED);
            }
        }
    }

    /**
     * Returns true without measuring when target and current pitch share a sign and pitch is at
     * its stop. Otherwise clamps the target to the ADJUST_PITCH min and max and compares: target
     * 40, max 30, current 29.5, deviation 1 gives 30 and a gap of 0.5, so reached. Requires
     * gimbalState and the ADJUST_PITCH min-max capability.
     */
    private boolean isPitchReached(float targetPitch, float allowableDeviation) {
        boolean isReached = true;
        // A product of exactly 0, such as a zero target, never counts as same sign, so the full
        // comparison runs.
        if (!(targetPitch * this.gimbalState.getAttitudeInDegrees().getPitch() > 0.0f) || !gimbalState.isPitchAtStop()) {
            float maxPitch = ((DJIParamMinMaxCapability) getCapabilities().get((CapabilityKey) CapabilityKey.ADJUST_PITCH)).getMax().floatValue();
            float minPitch = ((DJIParamMinMaxCapability) getCapabilities().get((CapabilityKey) CapabilityKey.ADJUST_PITCH)).getMin()
                    .floatValue();
            if (targetPitch > maxPitch) {
                targetPitch = maxPitch;
            }
            if (targetPitch < minPitch) {
                targetPitch = minPitch;
            }
            // If ADJUST_PITCH is unsupported, the axis counts as reached whatever the gap.
            if (getCapabilities().get((CapabilityKey) CapabilityKey.ADJUST_PITCH).isSupported() && Math
                    .abs(targetPitch - this.gimbalState.getAttitudeInDegrees().getPitch()) > allowableDeviation) {
                isReached = false;
            }
        }
        return isReached;
    }

    /**
     * Same rule as pitch using the roll attitude, roll stop flag and ADJUST_ROLL limits; an
     * unsupported roll capability counts as reached.
     */
    private boolean isRollReached(float targetRoll, float allowableDeviation) {
        boolean isReached = true;

        if (!(targetRoll * this.gimbalState.getAttitudeInDegrees().getRoll() > 0.0f) || !gimbalState.isRollAtStop()) {
            float maxRoll = ((DJIParamMinMaxCapability) getCapabilities().get((CapabilityKey) CapabilityKey.ADJUST_ROLL)).getMax()
                    .floatValue();
            float minRoll = ((DJIParamMinMaxCapability) getCapabilities().get((CapabilityKey) CapabilityKey.ADJUST_ROLL)).getMin()
                    .floatValue();
            if (targetRoll > maxRoll) {
                targetRoll = maxRoll;
            }

            if (targetRoll < minRoll) {
                targetRoll = minRoll;
            }

            if (getCapabilities().get((CapabilityKey) CapabilityKey.ADJUST_ROLL).isSupported()) {
                if (Math.abs(targetRoll - this.gimbalState.getAttitudeInDegrees().getRoll()) > allowableDeviation) {
                    isReached = false;
                }
            }

        }

        return isReached;
    }

    /**
     * Yaw limits are fixed at -320 to 320 degrees rather than read from capabilities: a target of
     * 400 is treated as 320, so with current yaw 319 and deviation 2 it is reached.
     */
    private boolean isYawReached(float targetYaw, float allowableDeviation) {
        boolean isReached = true;
        if (!(targetYaw * gimbalState.getAttitudeInDegrees().getYaw() > 0.0f) || !gimbalState.isYawAtStop()) {
            float maxYaw = 320.0f;
            float minYaw = -320.0f;
            if (targetYaw > maxYaw) {
                targetYaw = maxYaw;
            }
            if (targetYaw < minYaw) {
                targetYaw = minYaw;
            }
            if (getCapabilities().get((CapabilityKey) CapabilityKey.ADJUST_YAW).isSupported() && Math
                    .abs(targetYaw - this.gimbalState.getAttitudeInDegrees().getYaw()) > allowableDeviation) {
                isReached = false;
            }
        }
        return isReached;
    }

    /**
     * Checks pitch, then roll, then yaw, stopping at the first axis not reached; true only when
     * all three are within allowableDeviation or skipped by their rules.
     */
    boolean isAttitudeReached(float pitch, float roll, float yaw, float allowableDeviation) {
        return isPitchReached(pitch, allowableDeviation) && isRollReached(roll, allowableDeviation) && isYawReached(yaw, allowableDeviation);
    }

}
