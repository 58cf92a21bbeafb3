/*
 * Sets the reset and calibration completion checks for this gimbal. Pitch is read from the shared
 * gimbal-params push singleton, and calibration from gimbalState.
 */
package dji.sdk.gimbal;

import dji.internal.util.CompletionTester;
import dji.midware.data.model.P3.DataGimbalGetPushParams;

public class Phantom3Gimbal
extends AircraftGimbal {
    public static final String TYPE_NAME = "Phantom3Gimbal";
    private final int resetPitchUpper = 2;
    private final int resetPitchLower = -2;
    private final int calibPitchUpper = -88;
    private final int calibPitchLower = -91;

    public Phantom3Gimbal() {
        // Passes 3000 where Inspire1Gimbal passes 6000.
        this.gimbalResetCompletionTester = new CompletionTester(null, 3000, this.gimbalResetHolder){

            @Override
            public boolean Verify() {
                if (Math.abs(DataGimbalGetPushParams.getInstance().getPitch()) < 2 && Math.abs(DataGimbalGetPushParams.getInstance().getPitch()) > -2) return true;
                // Also accepts a pitch strictly between -91 and -88, such as -90 or -89, while -88
                // and -91 themselves fail.
                if (DataGimbalGetPushParams.getInstance().getPitch() < -88 && DataGimbalGetPushParams.getInstance().getPitch() > -91) return true;
                return false;
            }
        };
        // True only while gimbalState reports calibrating, and false before any state is built.
        this.gimbalCalibrationCompletionTester = new CompletionTester(null, 6000, this.gimbalCalibHolder){

            @Override
            public boolean Verify() {
                if (Phantom3Gimbal.this.gimbalState != null) {
                    return Phantom3Gimbal.this.gimbalState.isCalibrating();
                }
                return false;
            }
        };
    }

}
