/*
 * Sets the reset and calibration completion checks for this gimbal, and subclasses such as
 * HandheldGimbal may replace them.
 */
package dji.sdk.gimbal;

import dji.internal.util.CompletionTester;
import dji.midware.data.model.P3.DataGimbalGetPushParams;

public class Inspire1Gimbal
extends AircraftGimbal {
    public static final String TYPE_NAME = "Inspire1Gimbal";

    public Inspire1Gimbal() {
        // Reset counts as done once yaw is near zero. A raw reading of 40 scales to 4.0 and
        // passes, while 60 scales to 6.0 and fails.
        this.gimbalResetCompletionTester = new CompletionTester(null, 6000, this.gimbalResetHolder){

            @Override
            public boolean Verify() {
                // yaw angle is reported in tenths of a degree
                return Math.abs(DataGimbalGetPushParams.getInstance().getYawAngle(Inspire1Gimbal.this.getGimbalSenderId()) * 0.1f) < 5.0f;
            }
        };
        // True only while gimbalState reports calibrating, and false before any state exists.
        this.gimbalCalibrationCompletionTester = new CompletionTester(null, 6000, this.gimbalCalibHolder){

            @Override
            public boolean Verify() {
                if (Inspire1Gimbal.this.gimbalState != null) {
                    return Inspire1Gimbal.this.gimbalState.isCalibrating();
                }
                return false;
            }
        };
    }
}
