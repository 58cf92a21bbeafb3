/*
 * Tracks calibration from auto-calibration pushes and passes parameter pushes to the parent unless
 * they come from an FPV gimbal. Calibration changes rebuild gimbalState from stateBuilder and post
 * it to stateCallback through CallbackDispatcher.
 */
package dji.sdk.gimbal;

import dji.internal.dispatch.CallbackDispatcher;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FpvFilterGimbal
extends Inspire1Gimbal {
    @Subscribe(threadMode=ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushAutoCalibrationStatus status) {
        // Only pushes that were received and came from this gimbal's sender count.
        if (!status.isGetted() || status.getSenderId() != this.getGimbalSenderId()) return;
        this.calibrationProgress = status.getProgress();
        // Progress 0 is idle, 1 to 99 is calibrating and 100 is successful, so 42 gives
        // calibrating true.
        this.calibrating = this.calibrationProgress > 0 && this.calibrationProgress < 100;
        this.calibrationSuccessful = this.calibrationProgress == 100;
        this.gimbalState = this.stateBuilder.calibrationProgress(this.calibrationProgress).isCalibrationSuccessful(this.calibrationSuccessful).isCalibrating(this.calibrating).build();
        CallbackDispatcher.post(new Runnable(){

            @Override
            public void run() {
                // Checked again when the task runs, because the callback may be cleared after
                // posting.
                if (FpvFilterGimbal.this.stateCallback == null) return;
                FpvFilterGimbal.this.stateCallback.onUpdate(FpvFilterGimbal.this.gimbalState);
            }
        });
    }

    /*
     * Pushes from an FPV gimbal are ignored.
     */
    @Override
    @Subscribe(threadMode=ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushParams params) {
        // A null push still reaches the parent.
        if (params != null && params.isFpvGimbal()) return;
        super.onEvent3BackgroundThread(params);
    }
}
