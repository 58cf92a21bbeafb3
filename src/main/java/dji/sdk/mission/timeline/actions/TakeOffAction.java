/*
 * Commands the aircraft to take off as a timeline mission action and decides when the take-off is
 * done from flight-controller telemetry. willRun looks up the flight controller, run sends the
 * take-off through RetryExecutor and starts the run on success, and startListen registers for
 * EventBus telemetry pushes and starts the timeout clock. Each push is judged in
 * onEvent3BackgroundThread against the flight state; stopListen unregisters, and stop cancels the
 * take-off.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.util.CommonCallbacks;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.timeline.utils.RetryExecutor;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Action to make the aircraft take off automatically.
 */
public class TakeOffAction extends MissionAction {

    private KeyListener listener;
    private KeyListener modeListener;
    /**
     * Timeout in seconds, compared against whole elapsed seconds in the event handler.
     */
    private final long TAKE_OFF_TIME_OUT = 90;
    /**
     * Set in startListen, so the timeout counts from when listening starts, not from when the
     * command was sent.
     */
    private long startTime;

    //Used as a flag to check whether the aircraft's motors are on before the take-off command is sent.
    private boolean areMotorsOnBeforeTakeOff = false;

    /**
     * Set by willRun; null when the product is not an Aircraft.
     */
    private FlightController flightController;

    @Override
    public DJIError checkValidity() {
        // Take-off has no parameters to check, so it is always valid.
        return null;
    }

    @Override
    public boolean isPausable() {
        return false;
    }

    private Boolean areAlreadyMotorsOn() {
        // The cached key value may be null, in which case the caller keeps the flag's previous
        // value.
        return (Boolean) KeyManager.getInstance().getValue((FlightControllerKey.create("AreMotorsOn")));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataOsdGetPushCommon pushCommon) {
        //Finish once the aircraft has left the take-off flight modes and is flying above 1 m (or the motors were already on);
        //otherwise give up after TAKE_OFF_TIME_OUT seconds.
        if (flightController != null) {
            final FlightControllerState state = flightController.getState();
            if (state.getFlightMode() != FlightMode.AUTO_TAKEOFF && state.getFlightMode() != FlightMode.MOTORS_JUST_STARTED
                    && ((state.isFlying() && state.getAircraftLocation().getAltitude() > 1) || areMotorsOnBeforeTakeOff)) {
                finishRun(null);
            } else {
                // Elapsed time is truncated to whole seconds, so with a 90-second timeout it fires
                // only from 91 s: 90.9 s gives 90, which is not greater than 90.
                long interval = (System.currentTimeMillis() - startTime) / (1000);
                if (interval > TAKE_OFF_TIME_OUT) {
                    // At timeout a flying aircraft counts as taken off even if it is below 1 m or
                    // still in a take-off mode; otherwise the run ends with COMMON_TIMEOUT.
                    if (state.isFlying()) {
                        finishRun(null);
                    } else {
                        finishRun(DJISDKError.COMMON_TIMEOUT);
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        if (flightController != null) {
            // RetryExecutor retries the take-off command; only its final result decides whether
            // the start fails or startRun proceeds.
            RetryExecutor.getInstance().run(new StartTakeOffCmd(), new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        MissionControl.getInstance().onStartWithError(TakeOffAction.this, djiError);
                    } else {
                        startRun();
                    }
                }
            });
        } else {
            MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    @Override
    protected void startListen() {
        // The guard keeps a repeated startListen from registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void stop() {
        if (flightController != null) {
            // The cancel result is reported to MissionControl and also ends the run with that same
            // error.
            flightController.cancelTakeoff(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    MissionControl.getInstance().onStopWithError(TakeOffAction.this, djiError);
                    finishRun(djiError);
                }
            });
        } else {
            MissionControl.getInstance().onStopWithError(this, DJISDKError.DEVICE_NOT_FOUND);
            finishRun(null);
        }
    }

    @Override
    protected void stopListen() {
        // Unregisters only if registered, so stopListen does nothing when startListen never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void willRun() {
        // Without an Aircraft the flight controller stays null, so run() reports DEVICE_NOT_FOUND.
        flightController = DJISDKManager.getInstance().getProduct() instanceof Aircraft
                ? ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController() : null;
    }

    class StartTakeOffCmd extends RetryExecutor.BaseRetryCommand {

        @Override
        public void onExecute(final CommonCallbacks.CompletionCallback callback) {
            //Remember whether the motors were already on; if so, the take-off result is reported as success.
            Boolean mean = areAlreadyMotorsOn();
            if (mean != null) {
                areMotorsOnBeforeTakeOff = mean;
            }
            // When the motors were already on, any startTakeoff error is replaced with success,
            // and the event handler then finishes as soon as the flight mode leaves the take-off
            // modes.
            flightController.startTakeoff(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (callback != null) {
                        if (areMotorsOnBeforeTakeOff) {
                            callback.onResult(null);
                        } else {
                            callback.onResult(djiError);
                        }
                    }
                }
            });
        }
    }
}
