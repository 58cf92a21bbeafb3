/*
 * Handles ActiveTrack mode for the camera variant and lets the caller choose which camera is used
 * for tracking. It overrides both mode conversions, so requests and pushed status go through the
 * mapping in this class. The mapping does not round-trip for every mode. After a successful camera
 * switch it also sets the live-view bandwidth mode.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.util.CallbackUtils;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataEyeGetPushTrackStatus;
import dji.midware.data.model.P3.DataSingleVisualParam;
import dji.midware.data.model.P3.SetActiveTrackCamera;
import dji.midware.util.LiveViewConfig;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveTrackCameraHandler extends VisionAbstraction {
    @Override // dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.ActiveTrackBase
    public void setActiveTrackMode(ActiveTrackMode mode, final ComponentAbstraction.Callback callback) {
        // UNKNOWN fails at once with COMMON_PARAM_INVALID, so toTrackingMode never gets it from
        // this path.
        if (mode == ActiveTrackMode.UNKNOWN) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
        } else {
            // The mode passes through this class's toTrackingMode before it is sent as a
            // TRACK_MODE write.
            new DataSingleVisualParam().setIsGet(false).setParamCmdId(DataSingleVisualParam.ParamCmdId.TRACK_MODE).setTrackingMode(toTrackingMode(mode)).start(new DataCallback() {
                @Override
                public void onSuccess(Object model) {
                    CallbackUtils.onSuccess(callback, null);
                }

                @Override
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(callback, ccode);
                }
            });
        }
    }

    @Override // dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.VisionAbstraction
    protected DataSingleVisualParam.TrackingMode toTrackingMode(ActiveTrackMode remoteMode) {
        // Switching on a null enum throws NullPointerException, and a null mode gets past the
        // UNKNOWN check above.
        switch (remoteMode) {
            case PROFILE:
                return DataSingleVisualParam.TrackingMode.FIXED_ANGLE;
            case TRACE:
                return DataSingleVisualParam.TrackingMode.HEADLESS_FOLLOW;
            case SPOTLIGHT:
            case SPOTLIGHT_PRO:
                // SPOTLIGHT and SPOTLIGHT_PRO both map to WATCH_TARGET, and toActiveTrackModeFull
                // turns WATCH_TARGET back into SPOTLIGHT_PRO, so setting SPOTLIGHT reads back as
                // SPOTLIGHT_PRO.
                return DataSingleVisualParam.TrackingMode.WATCH_TARGET;
            default:
                // Any mode not listed above is sent as HEADLESS_FOLLOW, the same as TRACE.
                return DataSingleVisualParam.TrackingMode.HEADLESS_FOLLOW;
        }
    }

    @Override // dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.VisionAbstraction
    protected ActiveTrackMode toActiveTrackModeFull(DataSingleVisualParam.TrackingMode cameraMode) {
        // Example: FIXED_ANGLE maps to PROFILE and HEADLESS_FOLLOW maps to TRACE, and both of
        // these match the forward mapping.
        switch (cameraMode) {
            case FIXED_ANGLE:
                return ActiveTrackMode.PROFILE;
            case HEADLESS_FOLLOW:
                return ActiveTrackMode.TRACE;
            case WATCH_TARGET:
                return ActiveTrackMode.SPOTLIGHT_PRO;
            default:
                // Any tracking mode not listed above is reported as UNKNOWN.
                return ActiveTrackMode.UNKNOWN;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushTrackStatus status) {
        super.onEvent3BackgroundThread(status);
        // Because toActiveTrackModeFull is overridden here, the published value follows this
        // class's reverse mapping.
        notifyValueChange(toActiveTrackModeFull(status.getTrackingMode()), KeyHelper.getIntelligentFlightAssistantKey("ActiveTrackMode"));
    }

    @CacheSetter(value = "setActiveTrackCamera")
    public void setActiveTrackCamera(final SettingsDefinitions.CameraType type, final ComponentAbstraction.Callback callback) {
        // The SDK camera type is converted by its numeric value() into the midware CameraType
        // before it is sent.
        new SetActiveTrackCamera().setCameraType(DataCameraGetPushStateInfo.CameraType.find(type.value())).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // The caller's success callback runs before the bandwidth mode is set, so the
                // caller can see success before LiveViewConfig changes.
                CallbackUtils.onSuccess(callback, null);
                // Bandwidth mode follows whether the chosen camera is the one reported at index 2
                if (type.value() == DataCameraGetPushStateInfo.getInstance().getCameraType(2).value()) {
                    // Example: if the chosen type's value equals the value of getCameraType(2),
                    // the mode is 2; any other camera sets 0.
                    LiveViewConfig.setBandwidthMode(2);
                } else {
                    LiveViewConfig.setBandwidthMode(0);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(callback, ccode);
            }
        });
    }
}
