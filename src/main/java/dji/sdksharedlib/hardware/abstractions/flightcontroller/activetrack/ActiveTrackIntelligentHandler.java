/*
 * Handles ActiveTrack mode and advanced gesture control for the intelligent variant. Mode changes
 * and track-status pushes follow the same pattern as the other handlers and use the conversions
 * inherited from VisionAbstraction. Enabling or disabling gesture control takes two commands in
 * sequence, and the caller is told of success only when both succeed.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack;

import dji.common.error.DJIError;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.util.CallbackUtils;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataEyeGetPushTrackStatus;
import dji.midware.data.model.P3.DataSingleVisualParam;
import dji.midware.data.model.P3.SetTrackingParams;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveTrackIntelligentHandler extends VisionAbstraction {
    @Override // dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.ActiveTrackBase
    public void setActiveTrackMode(ActiveTrackMode mode, final ComponentAbstraction.Callback callback) {
        // UNKNOWN fails locally with COMMON_PARAM_INVALID, and no write is sent.
        if (mode == ActiveTrackMode.UNKNOWN) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
        } else {
            // Sends a TRACK_MODE write; success reports null and failure passes the Ccode through.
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

    @Override // dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.ActiveTrackBase
    public void setAdvancedGestureControlEnabled(final Boolean enable, final ComponentAbstraction.Callback callback) {
        // Step one writes the TRACK_INTELLIGENT flag; unboxing a null enable throws here, before
        // any command is sent.
        new DataSingleVisualParam().setIsGet(false).setParamCmdId(DataSingleVisualParam.ParamCmdId.TRACK_INTELLIGENT).setBoolValue(enable.booleanValue()).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Step two runs only after step one succeeds, so a first-step failure never sends
                // SetTrackingParams.
                if (enable) {
                    // The SetTrackingParams object comes from getInstance(), so its enabled flag
                    // is set on that object before each send.
                    SetTrackingParams.getInstance().setEnabled(true).start(new DataCallback() {
                        @Override
                        public void onSuccess(Object model) {
                            CallbackUtils.onSuccess(callback, null);
                        }

                        @Override
                        public void onFailure(Ccode ccode) {
                            CallbackUtils.onFailure(callback, ccode);
                        }
                    });
                } else {
                    // This branch differs from the one above only in the flag passed.
                    SetTrackingParams.getInstance().setEnabled(false).start(new DataCallback() {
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

            @Override
            public void onFailure(Ccode ccode) {
                // Only a first-step failure is reported here; a failure in the second step is
                // reported by the nested callback.
                CallbackUtils.onFailure(callback, ccode);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushTrackStatus status) {
        super.onEvent3BackgroundThread(status);
        // super handles the push first, and then the mode is republished under ActiveTrackMode.
        notifyValueChange(toActiveTrackModeFull(status.getTrackingMode()), KeyHelper.getIntelligentFlightAssistantKey("ActiveTrackMode"));
    }
}
