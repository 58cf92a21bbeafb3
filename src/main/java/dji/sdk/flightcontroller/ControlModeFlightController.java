/*
 * Reads and writes the flight controller's control mode. The getter reads the "ControlMode" flight
 * controller key from the shared DJISDKCache. The setter writes through ExtensionUtil.
 */
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.ControlMode;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.internal.util.Util;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.extension.ExtensionUtil;

/**
 * Class for flight controller.
 */
public class ControlModeFlightController extends ImuCalibrationSettings {

    /**
     * Gets the control mode.
     */
    @Override
    public void getControlMode(final CompletionCallbackWith<ControlMode> callback) {
        // The mode is not returned; it reaches the caller only through the callback that Util
        // wraps.
        DJISDKCache.getInstance().getValue(KeyHelper.getFlightControllerKey("ControlMode"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Sets the control mode.
     */
    @Override
    public void setControlMode(ControlMode mode, final CompletionCallback callback) {
        // Unlike the getter, this passes the bare param name to ExtensionUtil instead of a built
        // key.
        ExtensionUtil.setValue("ControlMode", mode, Util.getDefaultSetCallback(callback));
    }
}
