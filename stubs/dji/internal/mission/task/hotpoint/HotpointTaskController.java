// Stand-in for the drone SDK's class HotpointTaskController, missing from this repo (the SDK's internals are not available here).
package dji.internal.mission.task.hotpoint;

import dji.common.error.DJIMissionError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.mission.hotpoint.HotpointMission;
import dji.common.mission.hotpoint.HotpointMissionState;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.mission.fsm.StateMachine;
import dji.internal.mission.state.MissionAction;
import dji.internal.mission.task.ActionMissionTask;
import dji.internal.mission.task.MissionStatus;

/**
 * The hotpoint mission task. Each command is a flight-controller action of the key cache, carried
 * out or refused by the aircraft (the action names are this stand-in's own); when the aircraft
 * carries it out, the task moves to the command's state. Every state change is posted on the
 * mission bus as a MissionAction.
 */
public class HotpointTaskController extends ActionMissionTask {
    private HotpointMission executingMission;

    public HotpointTaskController() {
        forceTransition(HotpointMissionState.NOT_READY, new MissionAction.Builder());
    }

    @Override
    protected StateMachine createStateMachine() {
        return new StateMachine()
                .from(HotpointMissionState.NOT_READY).to(HotpointMissionState.READY_TO_EXECUTE)
                .from(HotpointMissionState.READY_TO_EXECUTE, HotpointMissionState.EXECUTION_PAUSED).to(HotpointMissionState.EXECUTING)
                .from(HotpointMissionState.EXECUTING).to(HotpointMissionState.EXECUTION_PAUSED)
                .from(HotpointMissionState.EXECUTING, HotpointMissionState.EXECUTION_PAUSED).to(HotpointMissionState.READY_TO_EXECUTE);
    }

    @Override
    protected MissionStatus.Builder newStatusBuilder(MissionEvent event) {
        return new MissionAction.Builder(event);
    }

    public void prepare(CompletionCallback callback) {
        send("PrepareHotpointMission", HotpointMissionState.READY_TO_EXECUTE, null, null, callback);
    }

    public void startMission(final HotpointMission mission, CompletionCallback callback) {
        send("StartHotpointMission", HotpointMissionState.EXECUTING, MissionEvent.EXECUTION_STARTED, new Runnable() {
            @Override
            public void run() {
                executingMission = mission;
            }
        }, callback, mission);
    }

    public void pauseMission(CompletionCallback callback) {
        send("PauseHotpointMission", HotpointMissionState.EXECUTION_PAUSED, null, null, callback);
    }

    public void resumeMission(CompletionCallback callback) {
        send("ResumeHotpointMission", HotpointMissionState.EXECUTING, null, null, callback);
    }

    public void stopMission(CompletionCallback callback) {
        send("StopHotpointMission", HotpointMissionState.READY_TO_EXECUTE, MissionEvent.EXECUTION_STOPPED, null, callback);
    }

    public void setRadius(final float radius, CompletionCallback callback) {
        send("SetHotpointRadius", null, null, new Runnable() {
            @Override
            public void run() {
                if (executingMission != null) {
                    executingMission.setRadius(radius);
                }
            }
        }, callback, radius);
    }

    public void setAngularVelocity(final float angularVelocity, CompletionCallback callback) {
        send("SetHotpointAngularVelocity", null, null, new Runnable() {
            @Override
            public void run() {
                if (executingMission != null) {
                    executingMission.setAngularVelocity(angularVelocity);
                }
            }
        }, callback, angularVelocity);
    }

    public void resetHeading(CompletionCallback callback) {
        send("ResetHotpointHeading", null, null, null, callback);
    }

    /** Fills mission with the running (or paused) mission; NO_MISSION_RUNNING when none runs. */
    public void getExecutingMission(HotpointMission mission, CompletionCallback callback) {
        MissionState state = getCurrentState();
        if (executingMission == null || mission == null
                || (state != HotpointMissionState.EXECUTING && state != HotpointMissionState.EXECUTION_PAUSED)) {
            CallbackUtils.onFailure(callback, DJIMissionError.NO_MISSION_RUNNING);
            return;
        }
        mission.resetMissionWithData(executingMission);
        CallbackUtils.onSuccess(callback);
    }

    public void destroy() {
        reset();
    }
}
