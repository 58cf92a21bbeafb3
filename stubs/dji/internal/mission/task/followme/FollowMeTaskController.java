// Stand-in for the drone SDK's class FollowMeTaskController, missing from this repo (the SDK's internals are not available here).
package dji.internal.mission.task.followme;

import dji.common.mission.MissionEvent;
import dji.common.mission.followme.FollowMeMission;
import dji.common.mission.followme.FollowMeMissionState;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.mission.fsm.StateMachine;
import dji.internal.mission.task.ActionMissionTask;
import dji.internal.mission.task.MissionStatus;

/**
 * The follow-me mission task. Each command is a flight-controller action of the key cache, carried
 * out or refused by the aircraft (the action names are this stand-in's own); when the aircraft
 * carries it out, the task moves to the command's state. Every state change is posted on the
 * mission bus as a MissionStatusEvent.
 */
public class FollowMeTaskController extends ActionMissionTask {

    public FollowMeTaskController() {
        forceTransition(FollowMeMissionState.NOT_READY, new MissionStatusEvent.Builder());
    }

    @Override
    protected StateMachine createStateMachine() {
        return new StateMachine()
                .from(FollowMeMissionState.NOT_READY).to(FollowMeMissionState.READY_TO_EXECUTE)
                .from(FollowMeMissionState.READY_TO_EXECUTE).to(FollowMeMissionState.EXECUTING)
                .from(FollowMeMissionState.EXECUTING, FollowMeMissionState.EXECUTION_PAUSED).to(FollowMeMissionState.READY_TO_EXECUTE);
    }

    @Override
    protected MissionStatus.Builder newStatusBuilder(MissionEvent event) {
        return new MissionStatusEvent.Builder(event);
    }

    public void prepare(CompletionCallback callback) {
        send("PrepareFollowMeMission", FollowMeMissionState.READY_TO_EXECUTE, null, null, callback);
    }

    public void startMission(FollowMeMission mission, CompletionCallback callback) {
        send("StartFollowMeMission", FollowMeMissionState.EXECUTING, MissionEvent.EXECUTION_STARTED, null, callback, mission);
    }

    public void stopMission(CompletionCallback callback) {
        send("StopFollowMeMission", FollowMeMissionState.READY_TO_EXECUTE, MissionEvent.EXECUTION_STOPPED, null, callback);
    }

    public void updateFollowingTarget(LocationCoordinate2D target, CompletionCallback callback) {
        send("UpdateFollowMeTarget", null, null, null, callback, target);
    }

    public void destroy() {
        reset();
    }
}
