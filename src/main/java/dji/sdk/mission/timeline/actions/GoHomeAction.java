/*
 * Sends the aircraft home as a timeline mission step, and finishes when the aircraft leaves the
 * landing phase. While listening, each telemetry push read through the event bus reads the full
 * flight controller state and passes it to onReceivedState. The first state after a start fails
 * the run if the aircraft is not flying, and marks go-home as already started if the aircraft is
 * in GO_HOME mode. After that, go-home is sent at most once per attempt, and landing is confirmed
 * automatically when asked. The flag fields are recreated before every start.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.error.DJISDKError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.util.CommonCallbacks;
import dji.keysdk.callback.KeyListener;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoHomeAction extends MissionAction {
    /**
     * True only until the first state of a run has been examined.
     */
    private AtomicBoolean checkonce;
    private FlightMode curflightControllerState;
    private FlightController flightController;
    /**
     * Flight mode from the previous state, used to detect the end of landing.
     */
    private FlightMode flightMode;
    private AtomicBoolean isGohomeStarted;
    private KeyListener listener;
    private boolean autoConfirmLandingEnabled = true;
    private int previousConfirmationNeeded;
    private int retryTimes;

    /**
     * Sends a confirmation only when the aircraft asks for one, auto-confirm is on, and no earlier
     * confirmation is still pending. The send gate is reopened on success; an error goes to
     * retryCommand.
     */
    private void confirmLanding() {
        if (this.flightController.getState().isLandingConfirmationNeeded() && this.autoConfirmLandingEnabled && this.canSendCommand.compareAndSet(true, false)) {
            this.flightController.confirmLanding(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        GoHomeAction.this.retryCommand(djiError);
                    } else {
                        GoHomeAction.this.canSendCommand.set(true);
                    }
                }
            });
        }
    }

    private void onReceivedState(FlightControllerState flightControllerState) {
        if (isRunning()) {
            if (this.checkonce.compareAndSet(true, false)) {
                if (flightControllerState.getFlightMode() == FlightMode.GO_HOME) {
                    this.isGohomeStarted.set(true);
                }
                if (!flightControllerState.isFlying()) {
                    finishRun(DJIMissionError.AIRCRAFT_NOT_IN_THE_AIR);
                    return;
                }
            }
            // Only the first pass of an attempt sends go-home. A failed send clears the flag so
            // that a later state tries again.
            if (this.isGohomeStarted.compareAndSet(false, true)) {
                this.flightController.startGoHome(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        if (djiError != null) {
                            GoHomeAction.this.isGohomeStarted.set(false);
                            GoHomeAction.this.retryCommand(djiError);
                        }
                    }
                });
            } else {
                confirmLanding();
                // The run finishes on the transition out of landing: the previous mode was
                // AUTO_LANDING or CONFIRM_LANDING and the current mode is neither.
                if ((this.flightMode == FlightMode.AUTO_LANDING || this.flightMode == FlightMode.CONFIRM_LANDING) && flightControllerState.getFlightMode() != FlightMode.AUTO_LANDING && flightControllerState.getFlightMode() != FlightMode.CONFIRM_LANDING) {
                    finishRun(null);
                }
            }
            this.flightMode = flightControllerState.getFlightMode();
        }
    }

    @Override
    public DJIError checkValidity() {
        return null;
    }

    public boolean getAutoConfirmLandingEnabled() {
        return this.autoConfirmLandingEnabled;
    }

    /**
     * Runs before every start. autoConfirmLandingEnabled keeps the value set before the run.
     */
    public void initOrRestoreFlagVariables() {
        this.checkonce = new AtomicBoolean(true);
        this.isGohomeStarted = new AtomicBoolean(false);
    }

    @Override
    public boolean isPausable() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataOsdGetPushCommon dataOsdGetPushCommon) {
        if (this.flightController != null) {
            onReceivedState(this.flightController.getState());
        }
    }

    @Override
    protected void resetStateBeforeStartRun() {
        super.resetStateBeforeStartRun();
        // The base reset runs first, then the flags are recreated, so each run starts with a fresh
        // first-state check.
        initOrRestoreFlagVariables();
    }

    @Override
    public void run() {
        Object product = DJISDKManager.getInstance().getProduct();
        // Assumes any connected product is an Aircraft.
        this.flightController = product != null ? ((Aircraft) product).getFlightController() : null;
        if (this.flightController != null) {
            startRun();
        } else {
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    public void setAutoConfirmLandingEnabled(boolean autoConfirmLandingEnabled) {
        this.autoConfirmLandingEnabled = autoConfirmLandingEnabled;
    }

    @Override
    protected void startListen() {
        // Registers only if not already registered, so a repeated start does not subscribe twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void stop() {
        if (this.flightController != null) {
            this.flightController.cancelGoHome(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError == null) {
                        GoHomeAction.this.finishRun(null);
                    } else {
                        MissionControl.getInstance().onStopWithError(GoHomeAction.this, djiError);
                    }
                }
            });
        } else {
            MissionControl.getInstance().onStopWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    @Override
    protected void stopListen() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
