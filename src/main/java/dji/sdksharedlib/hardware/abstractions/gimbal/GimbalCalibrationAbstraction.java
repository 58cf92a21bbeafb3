/*
 * Turns gimbal auto-calibration pushes into cache entries for progress, calibrating and success;
 * initialization and capability registration only defer to GimbalAbstraction.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GimbalCalibrationAbstraction extends GimbalAbstraction {

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }

    @Override
    public void registerCapabilities() {
        super.registerCapabilities();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushAutoCalibrationStatus dataPush) {
        // When isGetted is false the push is ignored, leaving the flags and cache entries at their
        // last values.
        if (dataPush.isGetted()) {
            int progress = dataPush.getProgress();
            // Progress 50 gives calibrating true and successful false; 0 gives both false; 100
            // gives only successful true.
            isCalibrating = progress > 0 && progress < 100;
            isCalibrationSuccessful = progress == 100;
            updateCache(progress, buildCacheKey("CalibrationProgress"));
            updateCache(isCalibrating, buildCacheKey("IsCalibrating"));
            updateCache(isCalibrationSuccessful, buildCacheKey("IsCalibrationSuccessful"));
        }
    }
}
