/*
 * Handles ActiveTrack mode for one variant of the vision component. It writes the requested mode
 * to the vision module with a DataSingleVisualParam command. It also republishes the current mode
 * whenever a track-status push arrives, using the conversions inherited from VisionAbstraction.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack;

import dji.common.error.DJIError;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.util.CallbackUtils;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataEyeGetPushTrackStatus;
import dji.midware.data.model.P3.DataSingleVisualParam;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveTrackBasicHandler extends VisionAbstraction {
    @Override // dji.sdksharedlib.hardware.abstractions.flightcontroller.activetrack.ActiveTrackBase
    public void setActiveTrackMode(ActiveTrackMode mode, final ComponentAbstraction.Callback callback) {
        // UNKNOWN is rejected locally with COMMON_PARAM_INVALID, and no command is sent.
        if (mode == ActiveTrackMode.UNKNOWN) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
        } else {
            // setIsGet(false) makes this a write of the TRACK_MODE parameter; success reports null
            // and failure passes the Ccode through.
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

    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushTrackStatus status) {
        super.onEvent3BackgroundThread(status);
        // super runs first, then the pushed tracking mode is converted and published under the
        // ActiveTrackMode key.
        notifyValueChange(toActiveTrackModeFull(status.getTrackingMode()), KeyHelper.getIntelligentFlightAssistantKey("ActiveTrackMode"));
    }
}
