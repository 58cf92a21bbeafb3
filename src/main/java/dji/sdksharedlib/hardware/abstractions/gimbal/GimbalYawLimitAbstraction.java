/*
 * Registers yaw limited to -15 to 15 and pitch range extension on top of the pitch-limited
 * capabilities. It also copies auto-calibration pushes into the inherited calibrationProgress,
 * isCalibrating and isCalibrationSuccessful fields and into the cache.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.gimbal.CapabilityKey;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction.InitCallback;
import dji.sdksharedlib.store.Store;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GimbalYawLimitAbstraction extends GimbalPitchLimitAbstraction {

    @Override
    public void initialize(String identifier, int index, Store store, InitCallback callback) {
        super.initialize(identifier, index, store, callback);
        // super.initialize has already run this override once before the base initialization, so
        // the capabilities are added both before and after it.
        registerCapabilities();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }

    @Override
    public void registerCapabilities() {
        super.registerCapabilities();
        addCapability(CapabilityKey.ADJUST_YAW, -15, 15);
        addCapability(CapabilityKey.PITCH_RANGE_EXTENSION, true);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushAutoCalibrationStatus dataPush) {
        // There is no isGetted check here. Progress 100 gives calibrating false and successful
        // true, and 0 gives both false.
        calibrationProgress = dataPush.getProgress();
        isCalibrating = calibrationProgress > 0 && calibrationProgress < 100;
        isCalibrationSuccessful = calibrationProgress == 100;
        updateCache(calibrationProgress, buildCacheKey("CalibrationProgress"));
        updateCache(isCalibrating, buildCacheKey("IsCalibrating"));
        updateCache(isCalibrationSuccessful, buildCacheKey("IsCalibrationSuccessful"));
    }
}
