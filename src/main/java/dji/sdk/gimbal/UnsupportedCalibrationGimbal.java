/*
 * Gimbal variant whose calibration request fails at once with the unsupported error, while keeping
 * the rest of the parent's behavior.
 */
package dji.sdk.gimbal;

import dji.common.error.DJIGimbalError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;

public class UnsupportedCalibrationGimbal extends Phantom3CalibGimbal {
    @Override
    public void startCalibration(CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }
}
