/*
 * Flies the aircraft from its current position to a target coordinate, a target altitude or both,
 * using a two-waypoint mission. run resolves the flight controller, and startExecution prepares
 * the mission builder. Key listeners on location, flying state and flight mode then each feed the
 * current flight controller state into onReceivedState. The first state with a valid GPS fix fills
 * in whichever of coordinate or altitude the caller left out; startGoToFromLocation then loads and
 * uploads the mission and installs an operator listener that starts it once upload completes.
 * isExecutionStarted limits generation to one attempt at a time, and isMissionStarted gates pause,
 * resume and stop.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.error.DJISDKError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.mission.waypoint.WaypointTurnMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.common.util.LocationUtils;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.error.GoToActionError;
import dji.sdk.mission.timeline.utils.RetryExecutor;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class GoToAction extends MissionAction {
    // Flight speed limit - Default flight speed for go to
    private static final float DEFAULT_FLIGHT_SPEED = 8.0f;
    // Flight speed limit - Maximum flight speed for go to
    private static final float MAX_FLIGHT_SPEED = 15.0f;
    // Altitude limit - lowest go to altitude
    private static final int MIN_GO_TO_ALTITUDE = -200;
    // Altitude limit - highest go to altitude
    private static final int MAX_GO_TO_ALTITUDE = 500;

    private WeakReference<GoToAction> weakThisRef = null;
    /**
     * Target position; for ALTITUDE actions it is filled from the aircraft's position at the first
     * valid fix.
     */
    private LocationCoordinate2D coordinate = null;
    /**
     * Target altitude; for COORDINATE actions it is replaced by the aircraft's altitude when the
     * mission is generated.
     */
    private float altitude;
    /**
     * Auto flight speed for the mission; every constructor sets DEFAULT_FLIGHT_SPEED, and
     * checkValidity requires 2 to MAX_FLIGHT_SPEED.
     */
    private float flightSpeed;
    private GoToActionType actionType;

    private KeyListener locationListener;
    private KeyListener isFlyingListener;
    private KeyListener modeListener;
    private FlightController flightController;
    /**
     * Set by the state update that begins generating the mission, so later updates are ignored;
     * cleared again on an invalid fix or a load or upload error so a later update can try again.
     */
    private AtomicBoolean isExecutionStarted;
    /**
     * Holds the mission settings chosen in startExecution; the waypoint list is added only in
     * startGoToFromLocation.
     */
    private WaypointMission.Builder waypointMissionBuilder;
    /**
     * True only after the start command has succeeded; pause, resume and stop act on the operator
     * only when it is set.
     */
    private boolean isMissionStarted;
    /**
     * Kept so the previous listener can be removed before a new one is added, and again in
     * stopListen.
     */
    private WaypointMissionOperatorListener progressListener;

    /**
     * Altitude only: the target coordinate is taken from the aircraft's position at the first
     * valid fix.
     */
    public GoToAction(float altitude) {
        initVariables();
        this.actionType = GoToActionType.ALTITUDE;
        this.altitude = altitude;
    }

    /**
     * Coordinate only: the target altitude becomes the aircraft's current altitude, or 1.2 when it
     * is on the ground.
     */
    public GoToAction(LocationCoordinate2D coordinate) {
        initVariables();
        this.actionType = GoToActionType.COORDINATE;
        this.coordinate = coordinate;
    }

    public GoToAction(LocationCoordinate2D coordinate, float altitude) {
        initVariables();
        this.actionType = GoToActionType.COORDINATE_AND_ALTITUDE;
        this.coordinate = coordinate;
        this.altitude = altitude;
    }

    private void initVariables() {
        restoreFlagVariables();
        this.flightSpeed = DEFAULT_FLIGHT_SPEED;
    }

    /**
     * Runs for every sampled state, but proceeds only while the action runs and only for the
     * caller that wins the compareAndSet. This keeps mission generation to one attempt even when
     * several listeners fire together.
     */
    private void onReceivedState(FlightControllerState fcState) {
        if (!isRunning() || !isExecutionStarted.compareAndSet(false, true)) {
            return;
        }

        LocationCoordinate3D location = fcState.getAircraftLocation();
        // Without a valid fix no route can be planned; clearing the flag lets the next state
        // update try again.
        if (LocationUtils.checkValidGPSCoordinate(location.getLatitude(), location.getLongitude())) {
            float tmpAltitude = location.getAltitude();
            if (!fcState.isFlying()) {  // On the ground a fixed altitude of 1.2 meters is used.
                tmpAltitude = 1.2f;
            }
            // Only the part the caller did not supply is taken from the aircraft;
            // COORDINATE_AND_ALTITUDE keeps both given values.
            if (actionType == GoToActionType.ALTITUDE) {
                this.coordinate = new LocationCoordinate2D(location.getLatitude(), location.getLongitude());
            } else if (actionType == GoToActionType.COORDINATE) {
                this.altitude = tmpAltitude;
            }

            // Generate waypoint mission
            startGoToFromLocation(location);
        } else {
            isExecutionStarted.set(false);
        }
    }

    /**
     * Creates a fresh AtomicBoolean instead of resetting the old one, so each run starts with both
     * flags cleared.
     */
    private void restoreFlagVariables() {
        isMissionStarted = false;
        this.isExecutionStarted = new AtomicBoolean(false);
    }

    /**
     * Called from run once a flight controller exists; the builder configured here is completed
     * later, when the first valid fix arrives.
     */
    private void startExecution() {
        restoreFlagVariables();

        waypointMissionBuilder = new WaypointMission.Builder();
        waypointMissionBuilder
                .maxFlightSpeed(MAX_FLIGHT_SPEED)
                .autoFlightSpeed(this.flightSpeed)
                .headingMode(WaypointMissionHeadingMode.AUTO)
                .finishedAction(WaypointMissionFinishedAction.NO_ACTION)
                .flightPathMode(WaypointMissionFlightPathMode.NORMAL);

        // Called before this action's mission is loaded through getWaypointMissionOperator in
        // startGoToFromLocation.
        MissionControl.getInstance().destroyWaypointMissionOperator();

        // Start listen mission state
        startRun();
    }

    /**
     * Builds the route from the given location to the target. For example, a COORDINATE action
     * started while flying at 30 keeps 30 as the end altitude, so only the horizontal position
     * changes.
     */
    private void startGoToFromLocation(LocationCoordinate3D location) {
        Waypoint startPoint = new Waypoint(location.getLatitude(), location.getLongitude(), location.getAltitude());
        Waypoint endPoint = new Waypoint(coordinate.getLatitude(), coordinate.getLongitude(), this.altitude);
        startPoint.turnMode = WaypointTurnMode.CLOCKWISE;
        endPoint.turnMode = WaypointTurnMode.CLOCKWISE;

        // When isEqualPosition reports the two points as equal, the run ends at once with
        // WAYPOINT_DISTANCE_TOO_CLOSE, and nothing is loaded.
        if (endPoint.isEqualPosition(startPoint)) {
            finishRun(DJIMissionError.WAYPOINT_DISTANCE_TOO_CLOSE);
            return;
        }

        List<Waypoint> waypoints = new ArrayList<>();
        waypoints.add(startPoint);
        waypoints.add(endPoint);
        waypointMissionBuilder.waypointList(waypoints).waypointCount(waypoints.size());

        // A load error or an upload failure clears isExecutionStarted and is passed to
        // retryCommand. A successful upload is handled by the progress listener below, not by this
        // callback.
        DJIError loadError = MissionControl.getInstance().getWaypointMissionOperator().
                loadMission(waypointMissionBuilder.build());
        if (loadError == null) {
            MissionControl.getInstance().getWaypointMissionOperator().uploadMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        isExecutionStarted.set(false);
                        retryCommand(djiError);
                    }
                }
            });
        } else {
            isExecutionStarted.set(false);
            retryCommand(loadError);
        }

        // Each generation attempt installs a new listener, so the one from an earlier attempt is
        // removed first to avoid handling events twice.
        if (progressListener != null) {
            MissionControl.getInstance().getWaypointMissionOperator().removeListener(progressListener);
        }
        progressListener = new WaypointMissionOperatorListener() {
            @Override
            public void onDownloadUpdate(WaypointMissionDownloadEvent waypointMissionDownloadEvent) {
            }

            @Override
            public void onUploadUpdate(WaypointMissionUploadEvent waypointMissionUploadEvent) {
                if (waypointMissionUploadEvent.getError() == null) {
                    // Starts only on the UPLOADING to READY_TO_EXECUTE transition, so later events
                    // that stay in READY_TO_EXECUTE do not send start again.
                    if (waypointMissionUploadEvent.getCurrentState() == WaypointMissionState.READY_TO_EXECUTE
                            && waypointMissionUploadEvent.getPreviousState() == WaypointMissionState.UPLOADING) {
                        startMission();
                    }
                } else if (waypointMissionUploadEvent.getCurrentState() == WaypointMissionState.READY_TO_UPLOAD
                        || waypointMissionUploadEvent.getCurrentState() == WaypointMissionState.READY_TO_RETRY_UPLOAD) {
                    // On an upload error while the operator is ready to upload or retry, the
                    // upload is sent once more; if that call fails, the run ends with its error.
                    MissionControl.getInstance().getWaypointMissionOperator().uploadMission(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                finishRun(djiError);
                            }
                        }
                    });
                }
            }

            @Override
            public void onExecutionUpdate(WaypointMissionExecutionEvent waypointMissionExecutionEvent) {
                // Execution progress is forwarded with the event's error, which may be null.
                MissionControl.getInstance().onProgressWithError(GoToAction.this,
                        waypointMissionExecutionEvent.getError());
            }

            @Override
            public void onExecutionStart() {
            }

            @Override
            public void onExecutionFinish(DJIError djiError) {
                // The end of the waypoint mission ends this action, passing on its error or null.
                finishRun(djiError);
            }
        };

        // Listen going to the waypoint
        MissionControl.getInstance().getWaypointMissionOperator().addListener(progressListener);
    }

    /**
     * canSendCommand lets only one start command be in flight, so a second READY_TO_EXECUTE event
     * while one is pending is ignored. The flag is released when RetryExecutor reports the result
     * of StartMissionCmd.
     */
    private void startMission() {
        if (canSendCommand.compareAndSet(true, false)) {
            RetryExecutor.getInstance().run(new StartMissionCmd(), new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    canSendCommand.set(true);
                    if (djiError != null) {
                        finishRun(djiError);
                    } else {
                        startMissionCompleted();
                    }
                }
            });
        }
    }

    private void startMissionCompleted() {
        isMissionStarted = true;
    }

    /**
     * Checks only the values the caller supplied: altitude from -200 to 500 for ALTITUDE and
     * COORDINATE_AND_ALTITUDE, a valid GPS coordinate for COORDINATE and COORDINATE_AND_ALTITUDE,
     * and speed from 2 to 15 for every type. For example, setFlightSpeed(20) returns
     * INVALID_FLIGHT_SPEED and an altitude of 600 returns INVALID_ALTITUDE; null means valid.
     */
    @Override
    public DJIError checkValidity() {
        if (actionType == GoToActionType.ALTITUDE || actionType == GoToActionType.COORDINATE_AND_ALTITUDE) {
            if (altitude > MAX_GO_TO_ALTITUDE || altitude < MIN_GO_TO_ALTITUDE) {
                return GoToActionError.INVALID_ALTITUDE;
            }
        }

        if (actionType == GoToActionType.COORDINATE || actionType == GoToActionType.COORDINATE_AND_ALTITUDE) {
            if (!LocationUtils.checkValidGPSCoordinate(coordinate.getLatitude(), coordinate.getLongitude())) {
                return GoToActionError.INVALID_COORDINATE;
            }
        }

        if (this.flightSpeed < 2 || this.flightSpeed > MAX_FLIGHT_SPEED) {
            return GoToActionError.INVALID_FLIGHT_SPEED;
        }

        return null;
    }

    /**
     * Reads the latest state synchronously; does nothing before run has found a flight controller.
     */
    @Override
    protected void getCacheKeyValue() {
        if (flightController != null) {
            onReceivedState(flightController.getState());
        }
    }

    public float getFlightSpeed() {
        return flightSpeed;
    }

    @Override
    public boolean isPausable() {
        return true;
    }

    /**
     * Forwards the pause to the operator only after the start command has succeeded. Before that
     * it reports MISSION_NOT_STARTED, and outside a run NO_MISSION_RUNNING.
     */
    @Override
    public synchronized void pause() {
        if (!isRunning()) {
            MissionControl.getInstance().onPauseWithError(GoToAction.this, DJIMissionError.NO_MISSION_RUNNING);
            return;
        }

        if (isMissionStarted) {
            MissionControl.getInstance().getWaypointMissionOperator().pauseMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        MissionControl.getInstance().onPauseWithError(GoToAction.this, djiError);
                    } else {
                        MissionControl.getInstance().onPause(GoToAction.this);
                    }
                }
            });
        } else {
            MissionControl.getInstance().onPauseWithError(GoToAction.this, DJIMissionError.MISSION_NOT_STARTED);
        }
    }

    /**
     * Mirrors pause, with the same errors when the action is not running or the mission has not
     * started.
     */
    @Override
    public synchronized void resume() {
        if (!isRunning()) {
            MissionControl.getInstance().onResumeWithError(GoToAction.this, DJIMissionError.NO_MISSION_RUNNING);
            return;
        }

        if (isMissionStarted) {
            MissionControl.getInstance().getWaypointMissionOperator().resumeMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        MissionControl.getInstance().onResumeWithError(GoToAction.this, djiError);
                    } else {
                        MissionControl.getInstance().onResume(GoToAction.this);
                    }
                }
            });
        } else {
            MissionControl.getInstance().onResumeWithError(GoToAction.this, DJIMissionError.MISSION_NOT_STARTED);
        }
    }

    /**
     * Only an Aircraft product yields a flight controller here; any other product, or none,
     * reports DEVICE_NOT_FOUND and nothing starts.
     */
    @Override
    public void run() {
        flightController = DJISDKManager.getInstance().getProduct() instanceof Aircraft
                ? ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController() : null;
        if (flightController != null) {
            startExecution();
        } else {
            MissionControl.getInstance().onStartWithError(GoToAction.this, DJISDKError.DEVICE_NOT_FOUND);
        }
    }

    public void setFlightSpeed(float flightSpeed) {
        this.flightSpeed = flightSpeed;
    }

    /**
     * All three keys lead to the same state sample. Flying-state and flight-mode changes are
     * sampled 10 and 20 ms later on the computation scheduler. The final call samples once
     * straight away, so a fix already present is used without waiting for a change.
     */
    @Override
    protected void startListen() {
        // Listen aircraft information
        locationListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                getCacheKeyValue();
            }
        };

        isFlyingListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                Observable.just(true)
                        .delay(10, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                getCacheKeyValue();
                            }
                        });
            }
        };

        modeListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                Observable.just(true)
                        .delay(20, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                getCacheKeyValue();
                            }
                        });
            }
        };

        // Start listen fc state
        KeyManager.getInstance().addListener(FlightControllerKey.create("AircraftLocation"),
                locationListener);
        KeyManager.getInstance().addListener(FlightControllerKey.create("IsFlying"),
                isFlyingListener);
        KeyManager.getInstance().addListener(FlightControllerKey.create("FlightMode"),
                modeListener);

        getCacheKeyValue();
    }

    /**
     * If the mission has started, it is stopped, the operator's result (null on success) is
     * reported, and then the run ends. Otherwise MISSION_NOT_STARTED is reported and the run still
     * ends.
     */
    @Override
    public synchronized void stop() {
        if (!isRunning()) {
            return;
        }

        if (isMissionStarted) {
            MissionControl.getInstance().getWaypointMissionOperator().stopMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    MissionControl.getInstance().onStopWithError(GoToAction.this, djiError);
                    finishRun(null);
                }
            });
        } else {
            MissionControl.getInstance().onStopWithError(GoToAction.this, DJIMissionError.MISSION_NOT_STARTED);
            finishRun(null);
        }
    }

    /**
     * The three key listeners are created together in startListen, so checking locationListener
     * covers all of them.
     */
    @Override
    protected void stopListen() {
        // Remove all listener
        if (locationListener != null) {
            KeyManager.getInstance().removeListener(locationListener);
            KeyManager.getInstance().removeListener(isFlyingListener);
            KeyManager.getInstance().removeListener(modeListener);
        }

        if (progressListener != null) {
            MissionControl.getInstance().getWaypointMissionOperator().removeListener(progressListener);
        }
    }

    /**
     * Adapts the operator's startMission to the RetryExecutor command form and passes its result
     * through unchanged.
     */
    class StartMissionCmd extends RetryExecutor.BaseRetryCommand {
        @Override
        public void onExecute(final CommonCallbacks.CompletionCallback callback) {
            MissionControl.getInstance().getWaypointMissionOperator().startMission(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (callback != null) {
                        callback.onResult(djiError);
                    }
                }
            });
        }
    }

    /**
     * Records which target values the caller gave; onReceivedState fills in the missing one from
     * the aircraft.
     */
    private enum GoToActionType {
        ALTITUDE,
        COORDINATE,
        COORDINATE_AND_ALTITUDE
    }

}
