/*
 * Runs a hotpoint mission and stops it once the aircraft has circled the requested surrounding
 * angle, which defaults to 360 degrees. run resolves the flight controller, then startExecution
 * calls startRun and startHotpointMission, which registers an operator listener and sends the
 * start through RetryExecutor. Each AircraftLocation change samples the flight controller state.
 * While the mission executes, onReceivedState adds the signed angle between the previous and
 * current fix, as seen from the hotpoint. When the accumulated magnitude reaches the target,
 * stopHotpointMission sends a single stop, and the run ends when the operator reports the mission
 * finished.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.error.DJISDKError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.hotpoint.HotpointMission;
import dji.common.mission.hotpoint.HotpointMissionEvent;
import dji.common.mission.hotpoint.HotpointMissionState;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.common.util.LocationUtils;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.hotpoint.HotpointMissionOperatorListener;
import dji.sdk.mission.timeline.utils.RetryExecutor;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.concurrent.atomic.AtomicBoolean;

// Class for HotpointAction. User provides data for a HotpointMission.
public class HotpointAction extends MissionAction {

    private static final float DEFAULT_SURROUND_ANGLE = 360.0f;
    private KeyListener locationListener;
    private FlightController flightController;

    /**
     * Stored so stopListen can detach it from the hotpoint operator.
     */
    private HotpointMissionOperatorListener hotpointListener;
    /**
     * Last execution event received; while it is still null, onReceivedState does not block on
     * mission state.
     */
    private HotpointMissionEvent hotpointMissionEvent;
    private HotpointMission hotpointMission;

    // Flag for whether mission has started
    private AtomicBoolean isMissionStarted = new AtomicBoolean(false);

    //Start GPS coordinate of aircraft for surroundingAngle recording in HotpointMission.
    private double startLatitude = Double.MIN_VALUE;
    /**
     * Double.MIN_VALUE in both coordinates marks that no reference fix is recorded yet; the first
     * valid fix of a run replaces it.
     */
    private double startLongitude = Double.MIN_VALUE;

    // Total surrounding angle during Hotpoint mission
    private double totalSurroundingAngle = 0.0;

    // The surrounding angle in Hotpoint mission
    private float surroundingAngle;

    /**
     * Uses the default full circle of 360 degrees.
     */
    public HotpointAction(HotpointMission hotpointMission) {
        this.surroundingAngle = DEFAULT_SURROUND_ANGLE;
        this.hotpointMission = hotpointMission;
    }

    /**
     * The sign of surroundAngle does not matter to the stop check, which compares magnitudes.
     */
    public HotpointAction(HotpointMission hotpointMission, float surroundAngle) {
        this.surroundingAngle = surroundAngle;
        this.hotpointMission = hotpointMission;
    }

    // Method that calculates surround angle between two coordinates.
    private double angleFromOneCoordinateToOther(double startLat, double startLng,
                                                 double endLat, double endLng) {
        // Treats latitude and longitude differences as plane vectors from the hotpoint, with
        // latitude as x and longitude as z, and returns the angle between them in degrees, from
        // -180 to 180.
        LocationCoordinate2D hotpoint = hotpointMission.getHotpoint();

        double fVzA0 = startLng - hotpoint.getLongitude();
        double fVxA0 = startLat - hotpoint.getLatitude();
        double fVzA1 = endLng - hotpoint.getLongitude();
        double fVxA1 = endLat - hotpoint.getLatitude();
        // The cross term d picks the direction: d of zero or more gives a negative angle, and d
        // below zero a positive one. For hotpoint (0, 0), start (1, 0) and end (0, 1), d is -1,
        // the normalized dot product is 0, acos gives π/2 and the result is +90; swapping start
        // and end gives -90.
        double d = fVzA0 * fVxA1 - fVxA0 * fVzA1;
        double sign = (d >= 0.0) ? -1.0 : 1.0;
        // The cosine is clamped to [-1, 1] so that rounding slightly past a bound cannot push acos
        // out of its domain.
        double newTargetYaw = Math.acos(Math.max(-1, Math.min(1,
                (fVxA0 * fVxA1 + fVzA0 * fVzA1) / (Math.sqrt(fVxA0 * fVxA0 + fVzA0 * fVzA0) *
                        Math.sqrt(fVxA1 * fVxA1 + fVzA1 * fVzA1)))));
        newTargetYaw = sign * newTargetYaw * 180.0 / Math.PI;

        return newTargetYaw;
    }

    /**
     * Method for receiving flight state. When it has been executing Hotpoint mission,
     * it records the GPS coordinates. The mission (and the action) will be stopped once
     * the aircraft surrounds the required surroundingAngle.
     */
    private void onReceivedState(FlightControllerState fcState) {
        // Skips samples outside a run, before onExecutionStart, and whenever the last event shows
        // a state other than EXECUTING, such as a pause. Movement during those periods is
        // therefore not counted.
        if (!isRunning() || !isMissionStarted.get() || (hotpointMissionEvent != null &&
                hotpointMissionEvent.getCurrentState() != HotpointMissionState.EXECUTING)) {
            return;
        }

        LocationCoordinate3D location = fcState.getAircraftLocation();
        if (LocationUtils.checkValidGPSCoordinate(location.getLatitude(), location.getLongitude())) {
            // The first valid fix of a run only sets the reference; angles are counted from the
            // second fix onward.
            if (startLatitude == Double.MIN_VALUE && startLongitude == Double.MIN_VALUE) {
                startLatitude = location.getLatitude();
                startLongitude = location.getLongitude();
            } else {
                double angle = angleFromOneCoordinateToOther(startLatitude, startLongitude,
                        location.getLatitude(), location.getLongitude());
                // Signed steps let motion in the opposite direction reduce the total. With the
                // default 360, three steps of 120 reach 360 and the stop is sent.
                totalSurroundingAngle += angle;
                // Compares magnitudes, so targets of -360 and 360 behave the same, and a target of
                // 0 stops on the first measured step.
                if (Math.abs(surroundingAngle) - Math.abs(totalSurroundingAngle) <= 0) {
                    stopHotpointMission();
                }
                // The reference moves to each new fix, so every step is measured only between
                // consecutive samples.
                startLatitude = location.getLatitude();
                startLongitude = location.getLongitude();
            }
        }
    }

    // Start mission
    private void startExecution() {
        startRun();
        startHotpointMission();
    }

    /**
     * The listener is added before the start command, so it is attached when execution begins. Its
     * onExecutionStart sets isMissionStarted, which enables angle tracking, pause, resume and
     * stop. If the start still fails after RetryExecutor, the run ends with that error.
     */
    private void startHotpointMission() {
        hotpointListener = new HotpointMissionOperatorListener() {
            @Override
            public void onExecutionUpdate(HotpointMissionEvent hotpointMissionEvent) {
                HotpointAction.this.hotpointMissionEvent = hotpointMissionEvent;
                MissionControl.getInstance().onProgressWithError(HotpointAction.this,
                        hotpointMissionEvent.getError());
            }

            @Override
            public void onExecutionStart() {
                isMissionStarted.set(true);
            }

            @Override
            public void onExecutionFinish(DJIError djiError) {
                finishRun(djiError);
            }
        };
        MissionControl.getInstance().getHotpointMissionOperator().addListener(hotpointListener);
        RetryExecutor.getInstance().run(new StartHotpointMissionCmd(hotpointMission),
                new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError != null) {
                    finishRun(djiError);
                }
            }
        });
    }

    /**
     * compareAndSet sends the stop only once, whether the angle check or stop triggered it; any
     * later call, or a call before execution started, reports MISSION_NOT_STARTED. A failed stop
     * is reported and ends the run; after a successful one, the run ends through
     * onExecutionFinish.
     */
    private void stopHotpointMission() {
        if (isMissionStarted.compareAndSet(true, false)) {
            RetryExecutor.getInstance().run(new StopHotpointMissionCmd(), new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        MissionControl.getInstance().onStopWithError(HotpointAction.this, djiError);
                        finishRun(djiError);
                    }
                }
            });
        } else {
            MissionControl.getInstance().onStopWithError(HotpointAction.this,
                    DJIMissionError.MISSION_NOT_STARTED);
        }
    }

    /**
     * Validity rests entirely on the mission's own checkParameters; surroundingAngle is not
     * checked.
     */
    @Override
    public DJIError checkValidity() {
        return hotpointMission.checkParameters();
    }

    /**
     * Samples the current state; does nothing before run has found a flight controller.
     */
    @Override
    protected void getCacheKeyValue() {
        if (flightController != null) {
            onReceivedState(flightController.getState());
        }
    }

    public HotpointMission getHotpointMission() {
        return hotpointMission;
    }

    public float getSurroundingAngle() {
        return surroundingAngle;
    }

    @Override
    public boolean isPausable() {
        return true;
    }

    /**
     * The pause reaches the operator only while isMissionStarted is set, so it fails with
     * MISSION_NOT_STARTED before execution starts or after a stop has been sent.
     */
    @Override
    public synchronized void pause() {
        if (!isRunning()) {
            MissionControl.getInstance().onPauseWithError(HotpointAction.this, DJIMissionError.NO_MISSION_RUNNING);
            return;
        }

        if (isMissionStarted.get()) {
            MissionControl.getInstance().getHotpointMissionOperator().pause(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        MissionControl.getInstance().onPauseWithError(HotpointAction.this, djiError);
                    } else {
                        MissionControl.getInstance().onPause(HotpointAction.this);
                    }
                }
            });
        } else {
            MissionControl.getInstance().onPauseWithError(HotpointAction.this, DJIMissionError.MISSION_NOT_STARTED);
        }
    }

    @Override
    protected void resetStateBeforeStartRun() {
        // The started flag, the reference fix and the accumulated angle restart for each run.
        super.resetStateBeforeStartRun();

        isMissionStarted.set(false);
        totalSurroundingAngle = 0.0;
        startLatitude = Double.MIN_VALUE;
        startLongitude = Double.MIN_VALUE;
    }

    /**
     * Same conditions as pause, ending in MISSION_NOT_STARTED when isMissionStarted is not set.
     */
    @Override
    public synchronized void resume() {
        if (!isRunning()) {
            MissionControl.getInstance().onResumeWithError(HotpointAction.this, DJIMissionError.NO_MISSION_RUNNING);
            return;
        }

        if (isMissionStarted.get()) {
            MissionControl.getInstance().getHotpointMissionOperator().resume(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        MissionControl.getInstance().onResumeWithError(HotpointAction.this, djiError);
                    } else {
                        MissionControl.getInstance().onResume(HotpointAction.this);
                    }
                }
            });
            return;
        }

        MissionControl.getInstance().onResumeWithError(HotpointAction.this, DJIMissionError.MISSION_NOT_STARTED);
    }

    /**
     * Only an Aircraft product yields a flight controller; otherwise DEVICE_NOT_FOUND is reported
     * and no mission is started.
     */
    @Override
    public void run() {
        flightController = DJISDKManager.getInstance().getProduct() instanceof Aircraft
                ? ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController() : null;
        if (flightController != null) {
            startExecution();
        } else {
            MissionControl.getInstance().onStartWithError(HotpointAction.this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    public void setSurroundingAngle(float surroundingAngle) {
        this.surroundingAngle = surroundingAngle;
    }

    /**
     * Only location changes trigger sampling, and no sample is taken at registration, so the first
     * reference fix comes with the next location update.
     */
    @Override
    protected void startListen() {
        // Listen aircraft information
        locationListener = new KeyListener() {
            @Override
            public void onValueChange(Object o, Object o1) {
                getCacheKeyValue();
            }
        };

        // Start listen fc state
        KeyManager.getInstance().addListener(FlightControllerKey.create("AircraftLocation"),
                locationListener);
    }

    /**
     * Does nothing outside a run; otherwise it takes the same single-stop path as the angle check.
     */
    @Override
    public synchronized void stop() {
        if (!isRunning()) {
            return;
        }

        stopHotpointMission();
    }

    /**
     * Each listener is detached only if it was created.
     */
    @Override
    protected void stopListen() {
        // Remove all listener
        if (locationListener != null) {
            KeyManager.getInstance().removeListener(locationListener);
        }

        if (hotpointListener != null) {
            MissionControl.getInstance().getHotpointMissionOperator().removeListener(hotpointListener);
        }
    }

    /**
     * Reports success to RetryExecutor whenever onExecutionStart has already set isMissionStarted,
     * even if startMission returned an error, so a mission already executing is not treated as a
     * failed start.
     */
    class StartHotpointMissionCmd extends RetryExecutor.BaseRetryCommand {
        private HotpointMission hotpointMission;

        public StartHotpointMissionCmd(HotpointMission hotpointMission) {
            this.hotpointMission = hotpointMission;
        }

        @Override
        public void onExecute(final CommonCallbacks.CompletionCallback callback) {
            MissionControl.getInstance().getHotpointMissionOperator().startMission(
                    hotpointMission, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (callback != null) {
                        if (isMissionStarted.get()) {
                            callback.onResult(null);
                        } else {
                            callback.onResult(djiError);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adapts the operator's stop to the RetryExecutor command form and passes its result through
     * unchanged.
     */
    class StopHotpointMissionCmd extends RetryExecutor.BaseRetryCommand {
        @Override
        public void onExecute(final CommonCallbacks.CompletionCallback callback) {
            MissionControl.getInstance().getHotpointMissionOperator().stop(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (callback != null) {
                        callback.onResult(djiError);
                    }
                }
            });
        }
    }

}
