/*
 * Keeps the latest compass readings, which package code writes through the setters and callers
 * read through the public getters. Of these writes, only a calibration state change is forwarded
 * to the registered callback, on the writer's own thread. Starting and stopping calibration are
 * sent as named flight controller actions through the SDK cache.
 */
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.CompassCalibrationState;
import dji.common.util.CommonCallbacks;
import dji.internal.util.Util;
import dji.sdksharedlib.DJISDKCache;

public class Compass {
    private CompassCalibrationState calibrationState;
    private CompassCalibrationState.Callback calibrationStateCallback;
    private boolean hasError;
    private float heading;
    private boolean isCalibrating;
    private int maxNumberOfCompasses = 1;

    void setCalibration(boolean flag) {
        this.isCalibrating = flag;
    }

    /**
     * Stores the state before notifying, so a callback that calls getCalibrationState sees the new
     * value. With no callback registered, the state is only stored.
     */
    void setCalibrationState(CompassCalibrationState state) {
        this.calibrationState = state;
        if (this.calibrationStateCallback != null) {
            this.calibrationStateCallback.onUpdate(state);
        }
    }

    void setHasError(boolean error) {
        this.hasError = error;
    }

    void setHeading(float value) {
        this.heading = value;
    }

    public float getHeading() {
        return this.heading;
    }

    public boolean isCalibrating() {
        return this.isCalibrating;
    }

    public boolean hasError() {
        return this.hasError;
    }

    public CompassCalibrationState getCalibrationState() {
        return this.calibrationState;
    }

    public void setCalibrationStateCallback(CompassCalibrationState.Callback callback) {
        this.calibrationStateCallback = callback;
    }

    /**
     * The outcome of the action request comes back through the completion callback after Util
     * adapts it.
     */
    public void startCalibration(CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(FlightControllerBase.buildFlightControllerKey("CompassStartCalibration"), Util.getDefaultActionCallback(callback));
    }

    public void stopCalibration(CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(FlightControllerBase.buildFlightControllerKey("CompassStopCalibration"), Util.getDefaultActionCallback(callback));
    }
}
