// Stand-in for the drone SDK's class TapFlyAbstraction, missing from this repo (the SDK's internals are not available here).
package dji.internal.mission.task.tapfly;

import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.mission.tapfly.TapFlyMission;
import dji.common.mission.tapfly.TapFlyMissionState;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.internal.mission.fsm.StateMachine;
import dji.internal.mission.task.ActionMissionTask;
import dji.internal.mission.task.MissionStatus;

/**
 * The tap-fly mission task. It starts as CAN_NOT_START; setting up the environment makes it IDLE,
 * a start makes it EXECUTING, a stop IDLE again. Each command is a flight-controller action of the
 * key cache, carried out or refused by the aircraft (the action names are this stand-in's own).
 * Every state change is posted on the mission bus as a TapFlyStatus. The speed and the bypass
 * setting are the values the aircraft last accepted.
 */
public class TapFlyAbstraction extends ActionMissionTask {
    private volatile Float autoFlightSpeed;
    private volatile Boolean horizontalObstacleBypassEnabled;

    public TapFlyAbstraction() {
        forceTransition(TapFlyMissionState.CAN_NOT_START, new TapFlyStatus.Builder());
    }

    @Override
    protected StateMachine createStateMachine() {
        return new StateMachine()
                .from(TapFlyMissionState.CAN_NOT_START).to(TapFlyMissionState.IDLE)
                .from(TapFlyMissionState.IDLE).to(TapFlyMissionState.EXECUTING)
                .from(TapFlyMissionState.EXECUTING).to(TapFlyMissionState.IDLE);
    }

    @Override
    protected MissionStatus.Builder newStatusBuilder(MissionEvent event) {
        return new TapFlyStatus.Builder(event);
    }

    public MissionState getState() {
        return getCurrentState();
    }

    public boolean isRunning() {
        return getCurrentState() == TapFlyMissionState.EXECUTING;
    }

    public void setupEnvironment(CompletionCallback callback) {
        send("SetupTapFlyEnvironment", TapFlyMissionState.IDLE, null, null, callback);
    }

    public void startMission(final TapFlyMission mission, CompletionCallback callback) {
        send("StartTapFlyMission", TapFlyMissionState.EXECUTING, MissionEvent.EXECUTION_STARTED, null, callback, mission);
    }

    public void stopMission(CompletionCallback callback) {
        send("StopTapFlyMission", TapFlyMissionState.IDLE, MissionEvent.EXECUTION_STOPPED, null, callback);
    }

    public void resetHeading(CompletionCallback callback) {
        send("ResetTapFlyHeading", null, null, null, callback);
    }

    public void setAutoFlightSpeed(final float speed, final CompletionCallback callback) {
        send("SetTapFlyAutoFlightSpeed", null, null, null, new CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    autoFlightSpeed = speed;
                }
                CallbackUtils.onResult(callback, error);
            }
        }, speed);
    }

    public void setHorizontalObstacleBypassEnabled(final boolean enabled, final CompletionCallback callback) {
        send("SetTapFlyHorizontalObstacleBypassEnabled", null, null, null, new CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    horizontalObstacleBypassEnabled = enabled;
                }
                CallbackUtils.onResult(callback, error);
            }
        }, enabled);
    }

    /** The speed last set; COMMON_EXECUTION_FAILED while none was set. */
    public void getAutoFlightSpeed(CompletionCallbackWith<Float> callback) {
        Float speed = autoFlightSpeed;
        if (speed == null) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
        } else {
            CallbackUtils.onSuccess(callback, speed);
        }
    }

    /** The setting last set; COMMON_EXECUTION_FAILED while none was set. */
    public void getHorizontalObstacleBypassEnabled(CompletionCallbackWith<Boolean> callback) {
        Boolean enabled = horizontalObstacleBypassEnabled;
        if (enabled == null) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
        } else {
            CallbackUtils.onSuccess(callback, enabled);
        }
    }
}
