/*
 * Connects the SDK's vision keys to the drone: tracking, draw and tap-fly settings, obstacle
 * avoidance, landing protection, gesture and palm control. Most setters and getters send a
 * one-shot DataSingleVisualParam: setIsGet(false) writes and setIsGet(true) reads, the command id
 * picks the field, and a read takes its answer from that same request object once it succeeds.
 * Named configuration values go through ParamManager, ParamSetRequest or the inherited state
 * caches instead. Push messages reach the background event-bus handlers, which turn them into SDK
 * values and publish them with updateValue. requestPushData replays the push singletons that have
 * already been received, so those keys fill without waiting for the next push.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack;

import dji.common.camera.StabilizationState;
import dji.common.error.DJIError;
import dji.common.error.DJIFlightControllerError;
import dji.common.flightcontroller.AdvancedGoHomeState;
import dji.common.flightcontroller.DJIVisionDrawHeadingMode;
import dji.common.flightcontroller.DJIVisionDrawStatus;
import dji.common.flightcontroller.DJIVisionTrackHeadingMode;
import dji.common.flightcontroller.DJIVisionTrackMode;
import dji.common.flightcontroller.ObstacleDetectionSector;
import dji.common.flightcontroller.ObstacleDetectionSectorWarning;
import dji.common.flightcontroller.VisionLandingProtectionState;
import dji.common.flightcontroller.VisionSystemWarning;
import dji.common.flightcontroller.flightassistant.FaceAwareState;
import dji.common.flightcontroller.flightassistant.PalmControlState;
import dji.common.flightcontroller.flightassistant.PalmDetectionState;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.util.CallbackUtils;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataEyeFixedWingControl;
import dji.midware.data.model.P3.DataEyeGetHandGestureEnabled;
import dji.midware.data.model.P3.DataEyeGetPushAvoidanceParam;
import dji.midware.data.model.P3.DataEyeGetPushDrawState;
import dji.midware.data.model.P3.DataEyeGetPushException;
import dji.midware.data.model.P3.DataEyeGetPushFaceDetectionTakeOffState;
import dji.midware.data.model.P3.DataEyeGetPushFixedWingState;
import dji.midware.data.model.P3.DataEyeGetPushFlatCheck;
import dji.midware.data.model.P3.DataEyeGetPushFrontAvoidance;
import dji.midware.data.model.P3.DataEyeGetPushPalmControlState;
import dji.midware.data.model.P3.DataEyeGetPushStabilizationState;
import dji.midware.data.model.P3.DataEyeGetPushTrackStatus;
import dji.midware.data.model.P3.DataFlycGetPushAvoidParam;
import dji.midware.data.model.P3.DataSingleDebugCtrlParam;
import dji.midware.data.model.P3.DataSingleVisualParam;
import dji.midware.data.model.P3.ParamSetRequest;
import dji.midware.data.model.P3.SetHandGestureEnabled;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdksharedlib.config.param.ParamManager;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.Action;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.params.ParamCallback;
import dji.sdksharedlib.hardware.callback.ResultCallback;
import dji.sdksharedlib.store.Store;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActiveTrackBase and overrides its ActiveTrack methods. It also adds key-bound accessors
 * that are found through the CacheSetter, CacheGetter and Action annotations. flightStateCache,
 * trackingStateCache, buildKey and updateValue come from the base classes, and each key is
 * published under the name passed to buildKey or to KeyHelper.
 */
public class VisionAbstraction extends ActiveTrackBase {
    /**
     * The four flight-controller configuration paths below are written as raw keys through
     * ParamSetRequest. setCollisionAvoidanceEnabled writes the obstacle, user-avoid and go-home
     * entries together. The mvo entry is written by setVisionPositioningEnabled and read back
     * through flightStateCache.
     */
    private static final String avoidObstacleEnableKey = "g_config.avoid_obstacle_limit_cfg.avoid_obstacle_enable_0";
    private static final String userAvoidEnableKey = "g_config.avoid_obstacle_limit_cfg.user_avoid_enable_0";
    private static final String mvoFuncEnableKey = "g_config.mvo_cfg.mvo_func_en_0";
    private static final String goHomeAvoidEnableKey = "g_config.go_home.avoid_enable_0";
    /**
     * Holds the ParamInfo from the last successful getLandingProtectionEnabled. It stays null
     * until that getter succeeds once, and each later success overwrites it.
     */
    private ParamInfo lastLandingProtectionParam = null;
    /**
     * Same pattern as the landing-protection field, filled by getActiveAvoidanceEnabled.
     */
    private ParamInfo lastActiveAvoidanceParam = null;
    /**
     * The stabilization push handler replaces this with a new object each time instead of changing
     * it in place, so an object already handed to updateValue is not changed afterwards by this
     * class.
     */
    protected StabilizationState stabilizationState = new StabilizationState();
    private final String landingProtectionKey = "LandingProtectionEnabled";
    private final String preciseLandingKey = "PreciseLandingEnabled";

    // Maps a raw obstacle distance value to a warning level; negative is unknown, 7000 and above is invalid
    private ObstacleDetectionSectorWarning toSectorWarning(int value) {
        // The order of the checks matters. The out-of-range cases are tested first, so a negative
        // value is never caught by the value <= 200 band below.
        if (value < 0) {
            return ObstacleDetectionSectorWarning.UNKNOWN;
        }
        if (value >= 7000) {
            return ObstacleDetectionSectorWarning.INVALID;
        }
        // The bands have inclusive upper bounds: 0..200 is LEVEL_4, 201..300 is LEVEL_3, 301..400
        // is LEVEL_2 and 401..6999 is LEVEL_1. Example: 350 fails the first three band checks and
        // returns LEVEL_2.
        if (value <= 200) {
            return ObstacleDetectionSectorWarning.LEVEL_4;
        }
        if (value <= 300) {
            return ObstacleDetectionSectorWarning.LEVEL_3;
        }
        if (value <= 400) {
            return ObstacleDetectionSectorWarning.LEVEL_2;
        }
        return ObstacleDetectionSectorWarning.LEVEL_1;
    }

    /**
     * Maps only the four follow modes. QUICK_MOVIE and any other value fall to UNKNOWN, unlike
     * toActiveTrackModeFull. getCurrentTrackMode uses this narrower mapping, so a quick-movie
     * flight reports UNKNOWN there.
     */
    private ActiveTrackMode toActiveTrackMode(DataSingleVisualParam.TrackingMode trackingMode) {
        switch (trackingMode) {
            case HEADLESS_FOLLOW:
                return ActiveTrackMode.TRACE;
            case HEAD_LOCK:
                return ActiveTrackMode.SPOTLIGHT;
            case FIXED_ANGLE:
                return ActiveTrackMode.PROFILE;
            case WATCH_TARGET:
                return ActiveTrackMode.SPOTLIGHT_PRO;
            default:
                return ActiveTrackMode.UNKNOWN;
        }
    }

    /**
     * Feeds the current stabilization singleton back through its push handler, which republishes
     * StabilizationState from whatever that singleton holds now.
     */
    private void refreshStabilizationState() {
        onEvent3BackgroundThread(DataEyeGetPushStabilizationState.getInstance());
    }

    /**
     * Reads two shared push singletons. If the exception push does not say tracking, the result is
     * UNKNOWN whatever mode the track-status push last carried. Both circular-speed methods gate
     * on this value.
     */
    private ActiveTrackMode getCurrentTrackMode() {
        return DataEyeGetPushException.getInstance().isInTracking() ? toActiveTrackMode(DataEyeGetPushTrackStatus.getInstance().getTrackingMode()) : ActiveTrackMode.UNKNOWN;
    }

    /**
     * Wider version of toActiveTrackMode that also maps QUICK_MOVIE to QUICK_SHOT. The
     * track-status push handler uses it to publish the ActiveTrackMode key.
     */
    protected ActiveTrackMode toActiveTrackModeFull(DataSingleVisualParam.TrackingMode trackingMode) {
        switch (trackingMode) {
            case HEADLESS_FOLLOW:
                return ActiveTrackMode.TRACE;
            case HEAD_LOCK:
                return ActiveTrackMode.SPOTLIGHT;
            case FIXED_ANGLE:
                return ActiveTrackMode.PROFILE;
            case WATCH_TARGET:
                return ActiveTrackMode.SPOTLIGHT_PRO;
            case QUICK_MOVIE:
                return ActiveTrackMode.QUICK_SHOT;
            default:
                return ActiveTrackMode.UNKNOWN;
        }
    }

    /**
     * Reverse of toActiveTrackModeFull for its five modes. Any other value, UNKNOWN included, is
     * sent as HEADLESS_FOLLOW, so the request always carries a protocol mode.
     */
    protected DataSingleVisualParam.TrackingMode toTrackingMode(ActiveTrackMode mode) {
        switch (mode) {
            case TRACE:
                return DataSingleVisualParam.TrackingMode.HEADLESS_FOLLOW;
            case SPOTLIGHT:
                return DataSingleVisualParam.TrackingMode.HEAD_LOCK;
            case SPOTLIGHT_PRO:
                return DataSingleVisualParam.TrackingMode.WATCH_TARGET;
            case PROFILE:
                return DataSingleVisualParam.TrackingMode.FIXED_ANGLE;
            case QUICK_SHOT:
                return DataSingleVisualParam.TrackingMode.QUICK_MOVIE;
            default:
                return DataSingleVisualParam.TrackingMode.HEADLESS_FOLLOW;
        }
    }

    /**
     * Shows the write pattern used by the DataSingleVisualParam setters. A new request object is
     * built for each call, the command id selects the field carried, and success reports the
     * requested value back, because the reply body is not read.
     */
    @CacheSetter("FlightControllerDrawSpeed")
    public void setDrawSpeed(final float value, final ComponentAbstraction.Callback callback) {
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.DRAW_SPEED).setDrawSpeed(value).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, Float.valueOf(value));
            }
        });
    }

    /**
     * On success this reports null instead of echoing the value. On failure it passes the raw
     * Ccode to CallbackUtils, whereas several setters here convert it with DJIError.getDJIError
     * first. The TrackingMaximumSpeed key is also refreshed from the track-status push.
     */
    @CacheSetter("TrackingMaximumSpeed")
    public void setTrackMaximumSpeed(final int value, final ComponentAbstraction.Callback callback) {
        new DataSingleVisualParam().setIsGet(false).setTrackMaximumSpeed(value).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_MAXIMUM_SPEED).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, modelCode);
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, null);
            }
        });
    }

    @CacheSetter("FlightControllerDrawHeadingMode")
    public void setDrawHeadingMode(final DJIVisionDrawHeadingMode value, final ComponentAbstraction.Callback callback) {
        // DrawHeading.find is given the SDK enum's numeric value. The conversion therefore relies
        // on both enums using the same numbers for the same heading.
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.DRAW_HEADING).setDrawHeading(DataSingleVisualParam.DrawHeading.find(value.value())).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, value);
            }
        });
    }

    /**
     * Same numeric conversion as the draw heading, but into TrackHeading, sent under the
     * TRACK_PROFILE_HEAD command.
     */
    @CacheSetter("FlightControllerTrackHeadingMode")
    public void setTrackHeadingMode(final DJIVisionTrackHeadingMode value, final ComponentAbstraction.Callback callback) {
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_PROFILE_HEAD).setTrackHeading(DataSingleVisualParam.TrackHeading.find(value.value())).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, value);
            }
        });
    }

    /**
     * Converts with TrackingMode.find on the DJIVisionTrackMode number, not with toTrackingMode.
     * The SDK enum's numbering therefore goes straight onto the message.
     */
    @CacheSetter("FlightControllerTrackMode")
    public void setTrackMode(final DJIVisionTrackMode value, final ComponentAbstraction.Callback callback) {
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_MODE).setTrackingMode(DataSingleVisualParam.TrackingMode.find(value.value())).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, value);
            }
        });
    }

    @Override
    public void setActiveTrackMode(final ActiveTrackMode value, final ComponentAbstraction.Callback callback) {
        // Only TRACE is accepted. Any other mode fails with COMMON_PARAM_INVALID before a message
        // is built. For TRACE, toTrackingMode yields HEADLESS_FOLLOW.
        if (value != ActiveTrackMode.TRACE) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
        } else {
            new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_MODE).setTrackingMode(toTrackingMode(value)).start(new DataCallback() {
                @Override
                public void onFailure(Ccode modelCode) {
                    CallbackUtils.onFailure(callback, modelCode);
                }

                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    /**
     * Configures the shared DataEyeFixedWingControl singleton instead of a fresh request object,
     * then starts it. Success carries null.
     */
    @Action("FixedWingControl")
    public void setFixedWingControl(DataEyeFixedWingControl.FixedWingCtrlType controlType, final ComponentAbstraction.Callback callback) {
        DataEyeFixedWingControl.getInstance().setCtrlType(controlType).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, null);
            }
        });
    }

    /**
     * Takes the protocol DrawMode directly, so no SDK-to-protocol conversion happens. The
     * FlightControllerDrawMode key is also written by the draw-state push handler.
     */
    @CacheSetter("FlightControllerDrawMode")
    public void setDrawMode(final DataSingleVisualParam.DrawMode value, final ComponentAbstraction.Callback callback) {
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.DRAW_MODE).setDrawMode(value).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, value);
            }
        });
    }

    @Override
    public void getActiveTrackCircularSpeed(final ComponentAbstraction.Callback callback) {
        // Reads are allowed only in TRACE. PROFILE, which the matching setter accepts, and the
        // not-tracking case (UNKNOWN) both fail here with COMMON_UNSUPPORTED.
        if (getCurrentTrackMode() != ActiveTrackMode.TRACE) {
            CallbackUtils.onFailure(callback, DJIFlightControllerError.COMMON_UNSUPPORTED);
            return;
        }
        // param is kept in a final local because the success callback reads the answer from this
        // same request object once the reply has filled it.
        final DataSingleVisualParam param = new DataSingleVisualParam().setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_CIRCLE_Y);
        param.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, Float.valueOf(param.getTrackCircleY()));
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }
        });
    }

    @Override
    public void setActiveTrackGPSAssistantEnabled(Boolean value, ComponentAbstraction.Callback callback) {
        // GPS assistance is not offered here. The call always fails without sending anything, and
        // the matching getter does the same.
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setActiveTrackCircularSpeed(Float value, final ComponentAbstraction.Callback callback) {
        ActiveTrackMode current = getCurrentTrackMode();
        // Writes are allowed in TRACE or PROFILE. Example: when the exception push says no
        // tracking is active, getCurrentTrackMode returns UNKNOWN and the call fails at once.
        if (current != ActiveTrackMode.TRACE && current != ActiveTrackMode.PROFILE) {
            CallbackUtils.onFailure(callback, DJIFlightControllerError.COMMON_UNSUPPORTED);
        } else {
            // value is unboxed here, so a null Float throws NullPointerException. That can only
            // happen after the mode check has passed.
            new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_CIRCLE_Y).setTrackCircleY(value.floatValue()).start(new DataCallback() {
                @Override
                public void onFailure(Ccode modelCode) {
                    CallbackUtils.onFailure(callback, modelCode);
                }

                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    @Override
    public void setParamValue(String field, final int pos, String value, final int type, final Store store, final ComponentAbstraction.InitCallback callback) {
        // Passes every argument unchanged to the base implementation.
        super.setParamValue(field, pos, value, type, store, callback);
    }

    @Override
    public void setCollisionAvoidanceEnabled(boolean enabled, final ComponentAbstraction.Callback callback) {
        // The three keys are written in one request. setValues pairs each value with the key in
        // the same position, so both arrays must stay in the same order and have the same length.
        if (enabled) {
            ParamSetRequest request = new ParamSetRequest();
            request.setKeys(avoidObstacleEnableKey, userAvoidEnableKey, goHomeAvoidEnableKey);
            request.setValues(new Integer[]{1, 1, 1});
            request.start(new DataCallback() {
                @Override
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(callback, ccode);
                }

                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
            return;
        }
        // The disable path matches the enable path except that it writes 0 to each of the three
        // keys.
        ParamSetRequest request2 = new ParamSetRequest();
        request2.setKeys(avoidObstacleEnableKey, userAvoidEnableKey, goHomeAvoidEnableKey);
        request2.setValues(new Integer[]{0, 0, 0});
        request2.start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, null);
            }
        });
    }

    @Override
    public void requestPushData() {
        // The base class is asked first. Each singleton is replayed only when isGetted reports
        // that a push has arrived, so unfilled defaults are never published. The palm-control and
        // face-detection singletons are not in this list, so their keys update only on a new push.
        super.requestPushData();
        if (DataFlycGetPushAvoidParam.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataFlycGetPushAvoidParam.getInstance());
        }
        if (DataEyeGetPushFlatCheck.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataEyeGetPushFlatCheck.getInstance());
        }
        if (DataEyeGetPushException.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataEyeGetPushException.getInstance());
        }
        if (DataEyeGetPushDrawState.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataEyeGetPushDrawState.getInstance());
        }
        if (DataEyeGetPushTrackStatus.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataEyeGetPushTrackStatus.getInstance());
        }
        if (DataEyeGetPushFixedWingState.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataEyeGetPushFixedWingState.getInstance());
        }
        if (DataEyeGetPushFrontAvoidance.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataEyeGetPushFrontAvoidance.getInstance());
        }
        if (DataEyeGetPushStabilizationState.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataEyeGetPushStabilizationState.getInstance());
        }
        if (DataEyeGetPushAvoidanceParam.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataEyeGetPushAvoidanceParam.getInstance());
        }
    }

    @CacheSetter("FlightControllerTapFlySpeed")
    public void setTapFlySpeed(final float value, final ComponentAbstraction.Callback callback) {
        // Sets the tap-fly speed through the FLY_USER_SPEED command. Success echoes the float, and
        // getTapFlySpeed reads the same command back.
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.FLY_USER_SPEED).setFlyUserSpeed(value).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, Float.valueOf(value));
            }
        });
    }

    @Override
    public void getActiveTrackGPSAssistantEnabled(ComponentAbstraction.Callback callback) {
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void setAdvancedGestureControlEnabled(Boolean enabled, final ComponentAbstraction.Callback callback) {
        // enabled is unboxed, so a null Boolean throws before the request starts.
        // getAdvancedGestureControlEnabled reads the same TRACK_INTELLIGENT field.
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_INTELLIGENT).setTrackIntelligent(enabled.booleanValue()).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, modelCode);
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, null);
            }
        });
    }

    @Override
    public void setVisionPositioningEnabled(boolean enabled, final ComponentAbstraction.Callback callback) {
        // Writes 1 or 0 to the mvo key, and both branches are otherwise identical. Failure is
        // converted with DJIError.getDJIError.
        if (enabled) {
            new ParamSetRequest().setParam(mvoFuncEnableKey, 1).start(new DataCallback() {
                @Override
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
                }

                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        } else {
            new ParamSetRequest().setParam(mvoFuncEnableKey, 0).start(new DataCallback() {
                @Override
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
                }

                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    @CacheSetter("FlightControllerTrackCircleY")
    public void setTrackCircleYValue(final float value, final ComponentAbstraction.Callback callback) {
        // Sends the same TRACK_CIRCLE_Y command as setActiveTrackCircularSpeed, but with no
        // tracking-mode check. It also echoes the value instead of reporting null.
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_CIRCLE_Y).setTrackCircleY(value).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, Float.valueOf(value));
            }
        });
    }

    @Override
    public void getAdvancedGestureControlEnabled(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam().setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_INTELLIGENT);
        param.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // The answer comes from the request object that the reply filled, not from the
                // model argument.
                Boolean isEnabled = param.getTrackIntelligent();
                CallbackUtils.onSuccess(callback, isEnabled);
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }
        });
    }

    @Override
    @CacheSetter("ActiveBackwardFlyingEnabled")
    public void setActiveBackwardFlyingEnabled(Boolean enabled, final ComponentAbstraction.Callback callback) {
        // On is encoded as 0.5f and off as 0.0f. getActiveBackwardFlyingEnabled compares exactly
        // against 0.5f, so any other value read back, such as 0.25f, reports false.
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_BACKWARD).setTrackBackward(enabled.booleanValue() ? 0.5f : 0.0f).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, null);
            }
        });
    }

    @Override
    public void setRoofAvoidance(boolean enabled, final ComponentAbstraction.Callback callback) {
        // ParamManager is asked first whether the named parameter exists. If it does not, the call
        // fails with COMMON_UNSUPPORTED and nothing is written. The landing, precise-landing and
        // active-avoidance methods follow the same pattern.
        if (!ParamManager.getInstance().isSupported("RoofAvoidance")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            ParamManager.getInstance().setValue("RoofAvoidance", Integer.valueOf(enabled ? 1 : 0), new ComponentAbstraction.Callback() {
                @Override
                public void onFailure(DJIError error) {
                    CallbackUtils.onFailure(callback, error);
                }

                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    @Override
    public void getVisionPositioningEnabled(final ComponentAbstraction.Callback callback) {
        // Reads the raw configuration key through flightStateCache, not through ParamManager.
        this.flightStateCache.requestParam(mvoFuncEnableKey, new ParamCallback() {
            @Override
            public void onFailed(Ccode errorCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(errorCode));
            }

            @Override
            public void onSuccess(ParamInfo model) {
                // Any value above zero counts as enabled. Example: 1.0 gives true, while 0.0 or a
                // negative value gives false.
                Boolean isEnabled = Boolean.valueOf(model.value.floatValue() > 0.0f);
                CallbackUtils.onSuccess(callback, isEnabled);
            }
        });
    }

    @CacheSetter("ActiveAvoidanceEnabled")
    public void setActiveAvoidanceEnabled(Boolean enabled, final ComponentAbstraction.Callback callback) {
        // Same support check as the roof-avoidance setter. The boolean is sent as 1 or 0, and
        // success carries null.
        if (!ParamManager.getInstance().isSupported("ActiveAvoidanceEnabled")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            ParamManager.getInstance().setValue("ActiveAvoidanceEnabled", Integer.valueOf(enabled.booleanValue() ? 1 : 0), new ComponentAbstraction.Callback() {
                @Override
                public void onFailure(DJIError error) {
                    CallbackUtils.onFailure(callback, error);
                }

                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    @CacheSetter("HandGestureEnabled")
    public void setHandGestureEnabled(final boolean enabled, final ComponentAbstraction.Callback callback) {
        // Writes through the shared SetHandGestureEnabled singleton. getHandGestureEnabled reads a
        // different singleton, DataEyeGetHandGestureEnabled.
        SetHandGestureEnabled.getInstance().setEnabled(enabled).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, null);
            }
        });
    }

    @Override
    public void getRoofAvoidance(final ComponentAbstraction.Callback callback) {
        if (!ParamManager.getInstance().isSupported("RoofAvoidance")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            // The value is read from trackingStateCache, while the setter writes through
            // ParamManager.
            this.trackingStateCache.queryParam("RoofAvoidance", new ResultCallback() {
                @Override
                public void onFailure(DJIError error) {
                    CallbackUtils.onFailure(callback, error);
                }

                @Override
                public void onSuccess(Object model) {
                    // The result is treated as a Number. Only exactly 1 counts as enabled, so 0, 2
                    // or any other value reports false.
                    Number result = (Number) model;
                    CallbackUtils.onSuccess(callback, Boolean.valueOf(result.intValue() == 1));
                }
            });
        }
    }

    @CacheSetter("PalmControlAwayIndoorEnabled")
    public void setPalmControlAwayIndoor(final boolean enabled, final ComponentAbstraction.Callback callback) {
        // Writes the PALM_CONTROL_AWAY flag. The raw Ccode is passed on failure, and success
        // carries null.
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.PALM_CONTROL_AWAY).setPalmControlAway(enabled).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, null);
            }
        });
    }

    @Override
    @CacheGetter("ActiveBackwardFlyingEnabled")
    public void getActiveBackwardFlyingEnabled(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_BACKWARD).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }

            @Override
            public void onSuccess(Object model) {
                // An exact float comparison with the 0.5f written by the setter. Anything else
                // read back reports false.
                CallbackUtils.onSuccess(callback, Boolean.valueOf(param.getTrackBackward() == 0.5f));
            }
        });
    }

    @CacheSetter("LandingProtectionEnabled")
    public void setLandingProtectionEnabled(boolean enabled, final ComponentAbstraction.Callback callback) {
        // The landing-protection setter writes 1 or 0 through ParamManager, and only after the
        // support check passes.
        if (!ParamManager.getInstance().isSupported("LandingProtectionEnabled")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            ParamManager.getInstance().setValue("LandingProtectionEnabled", Integer.valueOf(enabled ? 1 : 0), new ComponentAbstraction.Callback() {
                @Override
                public void onFailure(DJIError error) {
                    CallbackUtils.onFailure(callback, error);
                }

                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    @CacheGetter("HandGestureEnabled")
    public void getHandGestureEnabled(final ComponentAbstraction.Callback callback) {
        DataEyeGetHandGestureEnabled.getInstance().start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }

            @Override
            public void onSuccess(Object model) {
                // The value is read from the singleton after it is started, not from the model
                // argument.
                CallbackUtils.onSuccess(callback, Boolean.valueOf(DataEyeGetHandGestureEnabled.getInstance().getEnabled()));
            }
        });
    }

    @CacheSetter("PreciseLandingEnabled")
    public void setPreciseLandingEnabled(boolean enabled, final ComponentAbstraction.Callback callback) {
        // Same support check and 1 or 0 encoding as the landing-protection setter, under the
        // PreciseLandingEnabled name.
        if (!ParamManager.getInstance().isSupported("PreciseLandingEnabled")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            ParamManager.getInstance().setValue("PreciseLandingEnabled", Integer.valueOf(enabled ? 1 : 0), new ComponentAbstraction.Callback() {
                @Override
                public void onFailure(DJIError error) {
                    CallbackUtils.onFailure(callback, error);
                }

                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        }
    }

    @CacheGetter("PalmControlAwayIndoorEnabled")
    public void getPalmControlAwayIndoor(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam().setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.PALM_CONTROL_AWAY);
        param.start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }

            @Override
            public void onSuccess(Object model) {
                // Boxes the boolean that the reply stored on the request object.
                Boolean isEnabled = Boolean.valueOf(param.getPalmControlAway());
                CallbackUtils.onSuccess(callback, isEnabled);
            }
        });
    }

    @CacheSetter("VisionGHAVoidEnabled")
    public void setVisionGhaVoidEnabled(final boolean enabled, final ComponentAbstraction.Callback callback) {
        // No isSupported check is made before the write, unlike the landing setters. Success
        // echoes enabled. The same key is also refreshed from
        // DataFlycGetPushAvoidParam.gohomeAvoidEnable.
        ParamManager.getInstance().setValue("VisionGHAVoidEnabled", Integer.valueOf(enabled ? 1 : 0), new ComponentAbstraction.Callback() {
            @Override
            public void onFailure(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
            }
        });
    }

    @CacheGetter("LandingProtectionEnabled")
    public void getLandingProtectionEnabled(final ComponentAbstraction.Callback callback) {
        if (!ParamManager.getInstance().isSupported("LandingProtectionEnabled")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            ParamManager.getInstance().fetchValue("LandingProtectionEnabled", new ComponentAbstraction.Callback() {
                @Override
                public void onFailure(DJIError error) {
                    CallbackUtils.onFailure(callback, error);
                }

                @Override
                public void onSuccess(Object model) {
                    // After fetchValue succeeds, the value is taken from ParamManager's stored
                    // ParamInfo instead of the callback model, and it is kept in the field. Any
                    // nonzero value means enabled.
                    VisionAbstraction.this.lastLandingProtectionParam = ParamManager.getInstance().getParamInfo("LandingProtectionEnabled");
                    boolean enabled = VisionAbstraction.this.lastLandingProtectionParam.value.intValue() != 0;
                    CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
                }
            });
        }
    }

    @CacheSetter("AdvancedGoHomeEnabled")
    public void setAdvancedGoHomeEnabled(final boolean enabled, final ComponentAbstraction.Callback callback) {
        // Written through ParamManager with no support check, and read back by
        // getAdvancedGoHomeEnabled through trackingStateCache.
        ParamManager.getInstance().setValue("AdvancedGoHomeEnabled", Integer.valueOf(enabled ? 1 : 0), new ComponentAbstraction.Callback() {
            @Override
            public void onFailure(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, null);
            }
        });
    }

    @CacheGetter("PreciseLandingEnabled")
    public void getPreciseLandingEnabled(final ComponentAbstraction.Callback callback) {
        if (!ParamManager.getInstance().isSupported("PreciseLandingEnabled")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            ParamManager.getInstance().fetchValue("PreciseLandingEnabled", new ComponentAbstraction.Callback() {
                @Override
                public void onFailure(DJIError error) {
                    CallbackUtils.onFailure(callback, error);
                }

                @Override
                public void onSuccess(Object model) {
                    // Reads ParamManager's stored ParamInfo like the landing-protection getter,
                    // but keeps it only in a local variable. Any nonzero value means enabled.
                    ParamInfo preciseLandingParam = ParamManager.getInstance().getParamInfo("PreciseLandingEnabled");
                    boolean enabled = preciseLandingParam.value.intValue() != 0;
                    CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
                }
            });
        }
    }

    @CacheSetter("FlightControllerTapFlyRcGimbalCtrl")
    public void setTapFlyRcGimbalCtrl(final boolean enabled, final ComponentAbstraction.Callback callback) {
        // Writes the FLY_RC_GIMBAL_CTRL flag and echoes enabled on success. getTapFlyRcGimbalCtrl
        // reads it back.
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.FLY_RC_GIMBAL_CTRL).setFlyRcGimbalCtrl(enabled).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
            }
        });
    }

    @CacheGetter("ActiveAvoidanceEnabled")
    public void getActiveAvoidanceEnabled(final ComponentAbstraction.Callback callback) {
        if (!ParamManager.getInstance().isSupported("ActiveAvoidanceEnabled")) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            ParamManager.getInstance().fetchValue("ActiveAvoidanceEnabled", new ComponentAbstraction.Callback() {
                @Override
                public void onFailure(DJIError error) {
                    CallbackUtils.onFailure(callback, error);
                }

                @Override
                public void onSuccess(Object model) {
                    // Same fetch-then-read pattern as the landing-protection getter. It stores the
                    // result in lastActiveAvoidanceParam.
                    VisionAbstraction.this.lastActiveAvoidanceParam = ParamManager.getInstance().getParamInfo("ActiveAvoidanceEnabled");
                    boolean enabled = VisionAbstraction.this.lastActiveAvoidanceParam.value.intValue() != 0;
                    CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
                }
            });
        }
    }

    @CacheSetter("FlightControllerHomingSenseOn")
    public void setHomingSenseOn(final boolean enabled, final ComponentAbstraction.Callback callback) {
        // The boolean is sent as an int, 1 or 0. getHomingSenseOn treats any nonzero reply as on.
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.HOMING_MONO_SENSE_ON).setHomingMonoSenseOn(enabled ? 1 : 0).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
            }
        });
    }

    @CacheGetter("VisionGHAVoidEnabled")
    public void getVisionGhaVoidEnabled(final ComponentAbstraction.Callback callback) {
        ParamManager.getInstance().fetchValue("VisionGHAVoidEnabled", new ComponentAbstraction.Callback() {
            @Override
            public void onFailure(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }

            @Override
            public void onSuccess(Object model) {
                boolean enabled;
                try {
                    // Expects the model to be a list whose first element is a ParamInfo. An
                    // Exception while reading it, such as a wrong type, an empty list or a null
                    // model, falls back to true.
                    enabled = ((ParamInfo) ((ArrayList) model).get(0)).value.intValue() != 0;
                } catch (Exception e) {
                    enabled = true;
                } catch (Throwable th) {
                    // A non-Exception Throwable still reports true to the callback before it is
                    // rethrown, so no later success call is reached.
                    CallbackUtils.onSuccess(callback, true);
                    throw th;
                }
                CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
            }
        });
    }

    @CacheSetter("FlightControllerSelfieGPS")
    public void setSelfieGps(final boolean enabled, final ComponentAbstraction.Callback callback) {
        // Writes the TRACK_GPS flag and echoes enabled. getSelfieGps reads the same command.
        new DataSingleVisualParam().setIsGet(false).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_GPS).setTrackGps(enabled).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
            }
        });
    }

    @CacheGetter("AdvancedGoHomeEnabled")
    public void getAdvancedGoHomeEnabled(final ComponentAbstraction.Callback callback) {
        this.trackingStateCache.queryParam("AdvancedGoHomeEnabled", new ResultCallback() {
            @Override
            public void onFailure(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }

            @Override
            public void onSuccess(Object model) {
                // Only a stored value of exactly 1 counts as enabled, the same rule as
                // getRoofAvoidance.
                Number result = (Number) model;
                CallbackUtils.onSuccess(callback, Boolean.valueOf(result.intValue() == 1));
            }
        });
    }

    @CacheSetter("FlightControllerFixWingGimbalCtrl")
    public void setFixWingGimbalCtrl(final boolean enabled, final ComponentAbstraction.Callback callback) {
        // The value is inverted: enabled sends 0.0f and disabled sends 1.0f. Success still echoes
        // the requested boolean. The same key is also published from the fixed-wing push.
        new DataSingleDebugCtrlParam().setCtrlParam(DataSingleDebugCtrlParam.CtrlType.FIXWING_GIMBALCTRL, enabled ? 0.0f : 1.0f).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
            }
        });
    }

    @CacheGetter("FlightControllerDrawHeadingMode")
    public void getDrawHeadingMode(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.DRAW_HEADING).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Converts the protocol heading back to the SDK enum by numeric value, the reverse
                // of setDrawHeadingMode.
                DJIVisionDrawHeadingMode drawHeadingMode = DJIVisionDrawHeadingMode.find(param.getDrawHeading().getValue());
                CallbackUtils.onSuccess(callback, drawHeadingMode);
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }
        });
    }

    @CacheGetter("FlightControllerDrawSpeed")
    public void getDrawSpeed(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.DRAW_SPEED).start(new DataCallback() {
            @Override
            public void onFailure(Ccode modelCode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(modelCode));
            }

            @Override
            public void onSuccess(Object model) {
                // Reads the speed from the request object and boxes it as a Float.
                CallbackUtils.onSuccess(callback, Float.valueOf(param.getDrawSpeed()));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushAvoidanceParam state) {
        updateValue(Boolean.valueOf(state.isBraking()), buildKey("IsBraking"));
        // The sensor counts as working only when the visual sensor and front avoidance both report
        // working. If either is false, false is published.
        updateValue(Boolean.valueOf(state.isVisualSensorWorking() && state.isAvoidFrontWork()), buildKey("IsSensorWorking"));
        updateValue(VisionSystemWarning.find(state.getAvoidFrontAlertLevel()), buildKey("VisionSystemWarning"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushDrawState state) {
        // The pushed draw state is used only while the exception singleton says a draw is running.
        // Otherwise OTHER is published, which matches the reset done by the exception handler.
        updateValue(DataEyeGetPushException.getInstance().isInDraw() ? DJIVisionDrawStatus.find(state.getState().value()) : DJIVisionDrawStatus.OTHER, buildKey("FlightControllerDrawStatus"));
        updateValue(state.getDrawMode(), buildKey("FlightControllerDrawMode"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushException state) {
        // The same boolean goes to both PreciseLandingState and IsInPreciseLanding.
        updateValue(Boolean.valueOf(state.isInPreciseLanding()), buildKey("PreciseLandingState"));
        // While a draw is running, the draw-status key is left to the draw-state handler. Only the
        // not-drawing case is reset here.
        if (!state.isInDraw()) {
            updateValue(DJIVisionDrawStatus.OTHER, buildKey("FlightControllerDrawStatus"));
        }
        // The go-home state is read only during advanced homing. Otherwise the flag is false and
        // the state is NONE, so no stale state remains after homing ends.
        if (state.isInAdvanceHoming()) {
            updateValue(true, buildKey("FlightControllerIsInAdvancedGoHome"));
            updateValue(AdvancedGoHomeState.find(state.getAdvanceGoHomeState().value()), buildKey("AdvancedGoHomeState"));
        } else {
            updateValue(false, buildKey("FlightControllerIsInAdvancedGoHome"));
            updateValue(AdvancedGoHomeState.NONE, buildKey("AdvancedGoHomeState"));
        }
        if (state.isInPreciseLanding()) {
            updateValue(true, buildKey("IsInPreciseLanding"));
        } else {
            updateValue(false, buildKey("IsInPreciseLanding"));
        }
        updateValue(Boolean.valueOf(state.isInTapFly()), buildKey("FlightControllerIsInTapFly"));
        updateValue(Boolean.valueOf(state.isInTracking()), buildKey("FlightControllerIsInTracking"));
        updateValue(Boolean.valueOf(state.isInDraw()), buildKey("FlightControllerIsInDraw"));
        updateValue(Long.valueOf(state.getVisionVersion()), buildKey("FlightControllerVisionVersion"));
        updateValue(Boolean.valueOf(state.isMovingObjectDetectEnable()), buildKey("FlightControllerIsMovingObjDetect"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushFaceDetectionTakeOffState state) {
        // Published under an intelligent-flight-assistant key, not the buildKey namespace.
        updateValue(FaceAwareState.find(state.getDetectionTakeOffState()), KeyHelper.getIntelligentFlightAssistantKey("FaceAwareState"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushFixedWingState state) {
        // Publishes the protocol fixed-wing state as it arrives, together with the gimbal-control
        // flag that setFixWingGimbalCtrl writes.
        updateValue(state.getFixedWingState(), buildKey("FlightControllerFixedWingState"));
        updateValue(Boolean.valueOf(state.isFixWingGimbalCtrled()), buildKey("FlightControllerFixWingGimbalCtrl"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushFlatCheck model) {
        // The same flat status is published twice: converted to VisionLandingProtectionState by
        // numeric value, and raw under the original-state key.
        updateValue(VisionLandingProtectionState.find(model.getFlatStatus().value()), buildKey("LandingProtectionState"));
        updateValue(model.getFlatStatus(), buildKey("LandingProtectionOriginalState"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushFrontAvoidance avoidance) {
        // This guard lets an event with no data publish nothing. getObserveCount only sets the
        // list's starting capacity, and the loop follows the length of the values array.
        if (avoidance.isGetted()) {
            List<ObstacleDetectionSector> sectors = new ArrayList<>(avoidance.getObserveCount());
            int[] values = avoidance.getObserveValues();
            for (int i = 0; i < values.length; i++) {
                // Each raw value gives both the warning level and the distance, the distance being
                // the value divided by 100. Example: 250 becomes LEVEL_3 with 2.5, 7000 becomes
                // INVALID with 70.0, and -1 becomes UNKNOWN with -0.01.
                sectors.add(new ObstacleDetectionSector(toSectorWarning(values[i]), ((float) values[i]) / 100.0f));
            }
            updateValue((ObstacleDetectionSector[]) sectors.toArray(new ObstacleDetectionSector[sectors.size()]), buildKey("DetectionSectors"));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushPalmControlState type) {
        // Both palm states are converted by find and published under intelligent-flight-assistant
        // keys.
        updateValue(PalmControlState.find(type.getPalmControllingState()), KeyHelper.getIntelligentFlightAssistantKey("PalmControlState"));
        updateValue(PalmDetectionState.find(type.getPalmDetectionState()), KeyHelper.getIntelligentFlightAssistantKey("PalmDetectionState"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushStabilizationState state) {
        // The three fields are copied into a new StabilizationState before it is published. The
        // pause reason is converted by numeric value.
        this.stabilizationState = new StabilizationState();
        this.stabilizationState.setPaused(state.getStateIsPaused());
        this.stabilizationState.setActive(state.getStateIsTurnOn());
        this.stabilizationState.setPauseReason(StabilizationState.StabilizationPauseReason.find(state.getPauseReason().value()));
        updateValue(this.stabilizationState, buildKey("StabilizationState"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushTrackStatus state) {
        // Both the TRACKING and NORMAL rect modes count as tracking, and every other rect mode
        // publishes false.
        updateValue(Boolean.valueOf(state.getRectMode() == DataEyeGetPushTrackStatus.TrackMode.TRACKING || state.getRectMode() == DataEyeGetPushTrackStatus.TrackMode.NORMAL), KeyHelper.getIntelligentFlightAssistantKey("IsTracking"));
        // Uses the full mapping, so a quick-movie push publishes QUICK_SHOT, although
        // getCurrentTrackMode would see UNKNOWN for the same mode.
        updateValue(toActiveTrackModeFull(state.getTrackingMode()), KeyHelper.getIntelligentFlightAssistantKey("ActiveTrackMode"));
        updateValue(Integer.valueOf(state.getCurrentTrackingMaximumSpeed()), buildKey("TrackingMaximumSpeed"));
        updateValue(Integer.valueOf(state.getTrackingSpeedThreshold()), buildKey("TrackingSpeedThreshold"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataFlycGetPushAvoidParam param) {
        // Each avoidance flag from the flight controller is published as a Boolean.
        // CollisionAvoidanceEnabled and VisionGHAVoidEnabled are also keys with setters in this
        // class.
        updateValue(Boolean.valueOf(param.isUserAvoidEnable()), buildKey("IsUserAvoidEnable"));
        updateValue(Boolean.valueOf(param.gohomeAvoidEnable()), buildKey("VisionGHAVoidEnabled"));
        updateValue(Boolean.valueOf(param.isAvoidObstacleEnable()), buildKey("CollisionAvoidanceEnabled"));
        updateValue(Boolean.valueOf(param.isAvoidOvershotAct()), buildKey("IsAvoidingActiveObstacleCollision"));
        updateValue(Boolean.valueOf(param.roofLimitWorkFlag()), buildKey("IsAscentLimitedByObstacle"));
    }

    @CacheGetter("FlightControllerDrawMode")
    public void getDrawMode(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.DRAW_MODE).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }

            @Override
            public void onSuccess(Object model) {
                // Returns the protocol DrawMode itself, matching the type setDrawMode accepts.
                CallbackUtils.onSuccess(callback, param.getDrawMode());
            }
        });
    }

    @CacheGetter("FlightControllerTrackMode")
    public void getTrackMode(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_MODE).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Converted by numeric value into DJIVisionTrackMode, mirroring setTrackMode. This
                // is not the ActiveTrackMode mapping used elsewhere.
                DJIVisionTrackMode trackMode = DJIVisionTrackMode.find(param.getTrackingMode().getValue());
                CallbackUtils.onSuccess(callback, trackMode);
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }
        });
    }

    @CacheGetter("FlightControllerTrackHeadingMode")
    public void getTrackHeadingMode(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_PROFILE_HEAD).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // The reverse of setTrackHeadingMode's numeric conversion.
                DJIVisionTrackHeadingMode trackHeadingMode = DJIVisionTrackHeadingMode.find(param.getTrackHeading().getValue());
                CallbackUtils.onSuccess(callback, trackHeadingMode);
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }
        });
    }

    @CacheGetter("FlightControllerTapFlyRcGimbalCtrl")
    public void getTapFlyRcGimbalCtrl(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.FLY_RC_GIMBAL_CTRL).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }

            @Override
            public void onSuccess(Object model) {
                // Boxes the flag that the reply filled on the request object.
                CallbackUtils.onSuccess(callback, Boolean.valueOf(param.getFlyRcGimbalCtrl()));
            }
        });
    }

    @CacheGetter("FlightControllerHomingSenseOn")
    public void getHomingSenseOn(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.HOMING_MONO_SENSE_ON).start(new DataCallback() {
            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }

            @Override
            public void onSuccess(Object model) {
                // Any nonzero reply counts as on. Example: 1 gives true and 0 gives false.
                CallbackUtils.onSuccess(callback, Boolean.valueOf(param.getHomingMonoSenseOn() != 0));
            }
        });
    }

    @CacheGetter("FlightControllerTapFlySpeed")
    public void getTapFlySpeed(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.FLY_USER_SPEED).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Reads the same FLY_USER_SPEED field that setTapFlySpeed writes.
                float tapSpeed = param.getFlyUserSpeed();
                CallbackUtils.onSuccess(callback, Float.valueOf(tapSpeed));
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }
        });
    }

    @CacheGetter("FlightControllerTrackCircleY")
    public void getCircleYSpeed(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_CIRCLE_Y).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Reads TRACK_CIRCLE_Y with no tracking-mode check, unlike
                // getActiveTrackCircularSpeed.
                float tapSpeed = param.getTrackCircleY();
                CallbackUtils.onSuccess(callback, Float.valueOf(tapSpeed));
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }
        });
    }

    @CacheGetter("FlightControllerSelfieGPS")
    public void getSelfieGps(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.TRACK_GPS).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Reads the TRACK_GPS flag from the filled request object.
                boolean enabled = param.getTrackGps();
                CallbackUtils.onSuccess(callback, Boolean.valueOf(enabled));
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, DJIError.getDJIError(ccode));
            }
        });
    }

    @CacheGetter("QuickMovieDronieMaximumDistance")
    public void getQuickMovieDronieMaxDistance(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.QUICK_MOVIE_DRONIE_MAXIMUM_DISTANCE).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Read-only here, since no setter in this class writes it. On failure the raw
                // Ccode is passed on.
                float distance = param.getQuickMovieDronieMaxDistance();
                CallbackUtils.onSuccess(callback, Float.valueOf(distance));
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }
        });
    }

    @CacheGetter("QuickMovieHelixMaximumDistance")
    public void getQuickMovieHelixMaxDistance(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.QUICK_MOVIE_HELIX_MAXIMUM_DISTANCE).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Same pattern as the dronie distance, under the helix command.
                float distance = param.getQuickMovieHelixMaxDistance();
                CallbackUtils.onSuccess(callback, Float.valueOf(distance));
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }
        });
    }

    @CacheGetter("QuickMovieRocketMaximumDistance")
    public void getQuickMovieRocketMaxDistance(final ComponentAbstraction.Callback callback) {
        final DataSingleVisualParam param = new DataSingleVisualParam();
        param.setIsGet(true).setCmdId(DataSingleVisualParam.ParamCmdId.QUICK_MOVIE_ROCKET_MAXIMUM_DISTANCE).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Same pattern again, under the rocket command.
                float distance = param.getQuickMovieRocketMaxDistance();
                CallbackUtils.onSuccess(callback, Float.valueOf(distance));
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }
        });
    }
}
