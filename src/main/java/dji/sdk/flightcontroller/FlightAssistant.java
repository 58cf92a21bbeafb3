/*
 * Connects intelligent flight assistant settings and vision pushes to app callbacks. The getters
 * and setters read or write named keys through the SDK cache; getCollisionAvoidanceEnabled is the
 * exception and reads only an already cached value. The constructor registers with the default
 * EventBus, and the instance stays registered until destroy is called. Background subscribers turn
 * palm, face, flat-check, exception and avoidance pushes into updates posted through
 * CallbackDispatcher. One mutable VisionControlState is shared by the handlers and sent to the
 * control callback only when a tracked field changes. The avoidance pushes also feed the obstacle
 * detector, which reports to the detection callback.
 */
package dji.sdk.flightcontroller;

import dji.common.error.DJIError;
import dji.common.flightcontroller.ObstacleDetectionSectorWarning;
import dji.common.flightcontroller.VisionControlState;
import dji.common.flightcontroller.VisionDetectionState;
import dji.common.flightcontroller.VisionLandingProtectionState;
import dji.common.flightcontroller.flightassistant.FaceAwareState;
import dji.common.flightcontroller.flightassistant.PalmControlState;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.Util;
import dji.midware.data.model.P3.DataEyeGetPushAvoidanceParam;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataEyeGetPushFaceDetectionTakeOffState;
import dji.midware.data.model.P3.DataEyeGetPushFlatCheck;
import dji.midware.data.model.P3.DataEyeGetPushFrontAvoidance;
import dji.midware.data.model.P3.DataEyeGetPushPalmControlState;
import dji.midware.data.model.P3.DataFlycGetPushAvoidParam;
import dji.sdk.flightcontroller.vision.ObstacleDetector;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlightAssistant {
    private FaceAwareState.Callback faceDetectionCallback;
    private VisionControlState.Callback visionControlStateCallback;
    private VisionDetectionState.Callback visionDetectionCallback;
    /**
     * Each flag becomes true when its first matching push arrives, even an empty one, and is never
     * reset.
     */
    private boolean isAvoidanceParamInitialized = false;
    private boolean isFrontAvoidanceInitialized = false;
    /**
     * Shared by every control-state handler. It starts with null landing protection and all flags
     * false. Each update passes this same instance, not a copy.
     */
    private VisionControlState controlState = new VisionControlState(null, false, false, false, false);
    private ObstacleDetector helper;
    private PalmControlState.Callback palmControlStateCallback;

    /**
     * Once registered, the default EventBus holds this object and keeps delivering pushes until
     * destroy unregisters it.
     */
    public FlightAssistant() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.helper = new ObstacleDetector();
    }

    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Like the other getters except collision avoidance, this asks the SDK cache for the key and
     * reports the result through the adapted get callback.
     */
    public void getActiveObstacleAvoidanceEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("ActiveAvoidanceEnabled"), Util.getDefaultGetCallback(callback));
    }

    public void getAdvancedGestureControlEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("HandGestureEnabled"), Util.getDefaultGetCallback(callback));
    }

    public void getCollisionAvoidanceEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        // Reads the cache synchronously, and the read happens even when callback is null. If
        // nothing is cached for the key, the callback gets COMMON_UNKNOWN instead of a value.
        Boolean enabled = (Boolean) ExtensionUtil.getCachedValue(KeyHelper.getIntelligentFlightAssistantKey("CollisionAvoidanceEnabled"));
        if (callback == null) {
            return;
        }
        if (enabled != null) {
            callback.onSuccess(enabled);
        } else {
            callback.onFailure(DJIError.COMMON_UNKNOWN);
        }
    }

    public void getLandingProtectionEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("LandingProtectionEnabled"), Util.getDefaultGetCallback(callback));
    }

    public void getPrecisionLandingEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("PreciseLandingEnabled"), Util.getDefaultGetCallback(callback));
    }

    public void getUpwardsAvoidanceEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("RoofAvoidance"), Util.getDefaultGetCallback(callback));
    }

    public void getVisionAssistedPositioningEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getIntelligentFlightAssistantKey("VisionPositioningEnabled"), Util.getDefaultGetCallback(callback));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushPalmControlState event) {
        // A detection state of 0 or 1 overrides the controlling state with 5 or 6; any other
        // detection value keeps the controlling state. For example, controlling state 2 with
        // detection 1 reports find(6).
        int state = event.getPalmControllingState();
        if (event.getPalmDetectionState() == 0) {
            state = 5;
        }
        if (event.getPalmDetectionState() == 1) {
            state = 6;
        }
        // The callback is copied to a local, so the posted lambda uses the callback that was set
        // when the event arrived, even if it is replaced or cleared before the lambda runs.
        final PalmControlState.Callback palmCallback = this.palmControlStateCallback;
        if (palmCallback != null) {
            final int finalState = state;
            CallbackDispatcher.post(() -> palmCallback.onUpdate(PalmControlState.find(finalState)));
        }
    }

    /**
     * Maps a distance to a warning level by thresholds. Negative values give UNKNOWN and 7000 or
     * more gives INVALID. Values up to 200 give LEVEL_4, 201 to 300 LEVEL_3, 301 to 400 LEVEL_2,
     * and 401 to 6999 LEVEL_1; for example, 250 gives LEVEL_3.
     */
    private ObstacleDetectionSectorWarning getSectorWarningLevel(int distance) {
        if (distance < 0) {
            return ObstacleDetectionSectorWarning.UNKNOWN;
        }
        if (distance >= 7000) {
            return ObstacleDetectionSectorWarning.INVALID;
        }
        if (distance <= 200) {
            return ObstacleDetectionSectorWarning.LEVEL_4;
        }
        if (distance <= 300) {
            return ObstacleDetectionSectorWarning.LEVEL_3;
        }
        if (distance <= 400) {
            return ObstacleDetectionSectorWarning.LEVEL_2;
        }
        return ObstacleDetectionSectorWarning.LEVEL_1;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushFaceDetectionTakeOffState event) {
        final FaceAwareState.Callback faceCallback = this.faceDetectionCallback;
        if (faceCallback != null) {
            CallbackDispatcher.post(() -> faceCallback.onUpdate(FaceAwareState.find(event.getDetectionTakeOffState())));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushFlatCheck event) {
        final VisionControlState.Callback controlCallback = this.visionControlStateCallback;
        // Empty pushes are skipped. While no control callback is set, controlState is not updated
        // at all, so changes arriving then are lost rather than stored.
        if (event.getRecDataLen() != 0 && controlCallback != null) {
            VisionLandingProtectionState newState = VisionLandingProtectionState.find(event.getFlatStatus().value());
            // Posts only when the landing protection value actually differs from the stored one.
            if (this.controlState.landingProtectionState() != newState) {
                this.controlState.setLandingProtectionState(newState);
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        // The callback receives the shared object, so by the time it runs the
                        // object may already hold changes from later pushes.
                        controlCallback.onUpdate(FlightAssistant.this.controlState);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushException event) {
        final VisionControlState.Callback controlCallback = this.visionControlStateCallback;
        if (event.getRecDataLen() != 0 && controlCallback != null) {
            // Collects changes so that at most one update is posted per push.
            boolean update = false;
            if (this.controlState.isPerformingPrecisionLanding() != event.isInPreciseLanding()) {
                this.controlState.setPerformingPrecisionLanding(event.isInPreciseLanding());
                update = true;
            }
            if (update) {
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        controlCallback.onUpdate(FlightAssistant.this.controlState);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushAvoidanceParam event) {
        final VisionControlState.Callback controlCallback = this.visionControlStateCallback;
        // Set before any check, so a push with no data still counts.
        this.isAvoidanceParamInitialized = true;
        if (this.visionDetectionCallback != null) {
            // Reads the singleton instances of both pushes rather than the event itself. This
            // pairs the newest avoidance parameters with the newest front data, and it runs
            // whatever the data length.
            this.helper.reportAvoidance(DataEyeGetPushAvoidanceParam.getInstance(), DataEyeGetPushFrontAvoidance.getInstance(), this.visionDetectionCallback);
        }
        // Braking is updated only when the push carries data, the value changed and a control
        // callback is set.
        if (event.getRecDataLen() != 0 && this.controlState.isBraking() != event.isBraking() && controlCallback != null) {
            this.controlState.setBraking(event.isBraking());
            CallbackDispatcher.post(new Runnable() {
                public void run() {
                    controlCallback.onUpdate(FlightAssistant.this.controlState);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataFlycGetPushAvoidParam event) {
        final VisionControlState.Callback controlCallback = this.visionControlStateCallback;
        // This handler has no data-length check. The roof-limit and active-avoid flags are both
        // compared, and if one or both change, exactly one update is posted.
        if (controlCallback != null) {
            boolean update = false;
            if (this.controlState.isAscentLimitedByObstacle() != event.roofLimitWorkFlag()) {
                this.controlState.setAscentLimitedByObstacle(event.roofLimitWorkFlag());
                update = true;
            }
            if (this.controlState.isAvoidingActiveObstacleCollision() != event.isAvoidOvershotAct()) {
                this.controlState.setAvoidingActiveObstacleCollision(event.isAvoidOvershotAct());
                update = true;
            }
            if (update) {
                CallbackDispatcher.post(new Runnable() {
                    public void run() {
                        controlCallback.onUpdate(FlightAssistant.this.controlState);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushFrontAvoidance event) {
        // Mirrors the avoidance-param handler, so the detector gets a fresh report whenever either
        // kind of push arrives.
        this.isFrontAvoidanceInitialized = true;
        if (this.visionDetectionCallback != null) {
            this.helper.reportAvoidance(DataEyeGetPushAvoidanceParam.getInstance(), DataEyeGetPushFrontAvoidance.getInstance(), this.visionDetectionCallback);
        }
    }

    /**
     * Like the other boolean setters, this boxes the value, writes it to the key through the SDK
     * cache, and reports the outcome through the adapted set callback.
     */
    public void setActiveObstacleAvoidanceEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("ActiveAvoidanceEnabled"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    public void setAdvancedGestureControlEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("HandGestureEnabled"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    public void setCollisionAvoidanceEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("CollisionAvoidanceEnabled"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    public void setFaceAwareStateCallback(FaceAwareState.Callback callback) {
        this.faceDetectionCallback = callback;
    }

    public void setLandingProtectionEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("LandingProtectionEnabled"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    public void setPalmControlStateCallback(PalmControlState.Callback callback) {
        this.palmControlStateCallback = callback;
    }

    public void setPrecisionLandingEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("PreciseLandingEnabled"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    /**
     * Takes a boxed Boolean and passes it to the cache as it is, rather than boxing a primitive
     * like the other setters.
     */
    public void setUpwardsAvoidanceEnabled(Boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("RoofAvoidance"), enabled, Util.getDefaultSetCallback(callback));
    }

    public void setVisionAssistedPositioningEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("VisionPositioningEnabled"), Boolean.valueOf(enabled), Util.getDefaultSetCallback(callback));
    }

    /**
     * A new callback affects only later pushes. Earlier states are not replayed, and controlState
     * may be behind if pushes arrived while no callback was set.
     */
    public void setVisionControlStateUpdatedcallback(VisionControlState.Callback callback) {
        this.visionControlStateCallback = callback;
    }

    /**
     * This callback is not called here directly: the avoidance handlers pass it to the obstacle
     * detector's reportAvoidance.
     */
    public void setVisionDetectionStateUpdatedCallback(VisionDetectionState.Callback callback) {
        this.visionDetectionCallback = callback;
    }
}
