/*
 * Adds calibration tracking to Phantom3Gimbal from auto-calibration pushes, derives the state from
 * progress and posts it to stateCallback through CallbackDispatcher.
 */
package dji.sdk.gimbal;

import dji.internal.dispatch.CallbackDispatcher;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Phantom3CalibGimbal
extends Phantom3Gimbal {
    @Subscribe(threadMode=ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushAutoCalibrationStatus status) {
        // Null, not-yet-received and other-sender pushes are dropped in turn, so the getters below
        // never run on a null push.
        if (status == null) return;
        if (!status.isGetted()) return;
        if (status.getSenderId() != this.getGimbalSenderId()) return;
        this.calibrationProgress = status.getProgress();
        // Progress 50 gives calibrating true and successful false, 100 gives successful true and
        // calibrating false, and 0 clears both.
        this.calibrating = this.calibrationProgress > 0 && this.calibrationProgress < 100;
        this.calibrationSuccessful = this.calibrationProgress == 100;
        this.gimbalState = this.stateBuilder.calibrationProgress(this.calibrationProgress).isCalibrationSuccessful(this.calibrationSuccessful).isCalibrating(this.calibrating).build();
        CallbackDispatcher.post(new Runnable(){

            @Override
            public void run() {
                // Checked again when the task runs, since the callback can be cleared after
                // posting.
                if (Phantom3CalibGimbal.this.stateCallback == null) return;
                Phantom3CalibGimbal.this.stateCallback.onUpdate(Phantom3CalibGimbal.this.gimbalState);
            }
        });
    }
}
