package dji.sdk.flightcontroller;

import dji.common.flightcontroller.LandingGearMode;
import dji.common.flightcontroller.LandingGearState;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.internal.util.Util;
import dji.sdksharedlib.DJISDKCache;

/** Class for landing gear. */
public class LandingGear {
    /**
     * mode and state are pushed in by package code through setMode and setState. The getters
     * return the last pushed value, or null before the first push.
     */
    protected LandingGearMode mode;
    protected LandingGearState state;
    private boolean automaticMovementEnabled;

    /**
     * Trigger the landing gear to deploy.
     *
     * @param callback The callback for the landing gear deploying action.
     */
    public void deploy(final CompletionCallback callback) {
        // All four movements are actions on the cache. Success or failure is known only through
        // the callback, and the local state field is not changed here.
        DJISDKCache.getInstance().performAction(FlightControllerBase.buildFlightControllerKey("DeployLandingGear"), Util.getDefaultActionCallback(callback));
    }

    /**
     * Retract the landing gear.
     *
     * @param callback The callback for the landing gear retracting action.
     */
    public void retract(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(FlightControllerBase.buildFlightControllerKey("RetractLandingGear"), Util.getDefaultActionCallback(callback));
    }

    /** Enables transportation mode.
     *
     * @param callback The callback for the enter transport mode action.
     */
    public void enterTransportMode(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(FlightControllerBase.buildFlightControllerKey("EnterTransportMode"), Util.getDefaultActionCallback(callback));
    }

    /** Disables the transportation mode.
     *
     * @param callback The callback for the exit transport mode action.
     */
    public void exitTransportMode(final CompletionCallback callback) {
        DJISDKCache.getInstance().performAction(FlightControllerBase.buildFlightControllerKey("ExitTransportMode"), Util.getDefaultActionCallback(callback));
    }

    /**
     * Returns the state of the landing gear.
     */
    public LandingGearState getState() {
        return this.state;
    }

    /**
     * Returns the mode of the landing gear.
     */
    public LandingGearMode getMode() {
        return this.mode;
    }

    /**
     * Gets whether the landing gear executes the deploying action automatically.
     */
    public void getAutomaticMovementEnabled(final CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(FlightControllerBase.buildFlightControllerKey("LandingGearAutomaticMovementEnabled"), Util.getDefaultGetCallback(callback));
    }

    /**
     * Enables the automatic deploying action.<br>
     *
     * @param enabled  Set to <code>true</code> to enable the
     *                 automatic deploying action.
     * @param callback The callback for the action.
     */
    public void setAutomaticMovementEnabled(boolean enabled, final CompletionCallback callback) {
        // This changes the setting through the cache only; read it back with
        // getAutomaticMovementEnabled, which also goes through the cache.
        DJISDKCache.getInstance().setValue(FlightControllerBase.buildFlightControllerKey("LandingGearAutomaticMovementEnabled"), enabled, Util.getDefaultSetCallback(callback));
    }

    void setMode(LandingGearMode mode) {
        this.mode = mode;
    }

    void setState(LandingGearState state) {
        this.state = state;
    }
}
