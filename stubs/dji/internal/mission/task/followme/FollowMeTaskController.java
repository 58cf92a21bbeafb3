// Stand-in for the drone SDK's class FollowMeTaskController, missing from this repo (the SDK's internals are not available here).
package dji.internal.mission.task.followme;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.mission.followme.FollowMeMission;
import dji.common.mission.followme.FollowMeMissionState;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.mission.fsm.StateMachine2;
import dji.internal.mission.task.BaseMissionTask;
import dji.internal.mission.task.MissionStatus;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIActionCallback;

/**
 * The follow-me mission task. Each command is a flight-controller action of the key cache, carried
 * out or refused by the aircraft (the action names are this stand-in's own); when the aircraft
 * carries it out, the task moves to the command's state. Every state change is posted on the
 * mission bus as a MissionStatusEvent.
 */
public class FollowMeTaskController extends BaseMissionTask {

    public FollowMeTaskController() {
        forceTransition(FollowMeMissionState.NOT_READY, new MissionStatusEvent.Builder());
    }

    @Override
    protected StateMachine2 createStateMachine() {
        return new StateMachine2()
                .from(FollowMeMissionState.NOT_READY).to(FollowMeMissionState.READY_TO_EXECUTE)
                .from(FollowMeMissionState.READY_TO_EXECUTE).to(FollowMeMissionState.EXECUTING)
                .from(FollowMeMissionState.EXECUTING, FollowMeMissionState.EXECUTION_PAUSED).to(FollowMeMissionState.READY_TO_EXECUTE);
    }

    @Override
    protected void execute(MissionStatus missionStatus) {
        MissionEventBus.getInstance().post(missionStatus);
    }

    @Override
    protected boolean isEventAllowed(MissionState missionState, MissionEvent missionEvent) {
        return stateMachine.canTransit(missionState);
    }

    public void prepare(CompletionCallback callback) {
        send("PrepareFollowMeMission", FollowMeMissionState.READY_TO_EXECUTE, null, callback);
    }

    public void startMission(FollowMeMission mission, CompletionCallback callback) {
        send("StartFollowMeMission", FollowMeMissionState.EXECUTING, MissionEvent.EXECUTION_STARTED, callback, mission);
    }

    public void stopMission(CompletionCallback callback) {
        send("StopFollowMeMission", FollowMeMissionState.READY_TO_EXECUTE, MissionEvent.EXECUTION_STOPPED, callback);
    }

    public void updateFollowingTarget(LocationCoordinate2D target, CompletionCallback callback) {
        send("UpdateFollowMeTarget", null, null, callback, target);
    }

    public void destroy() {
        reset();
    }

    /**
     * Refuses a command whose state the task cannot move to; otherwise hands the action to the
     * aircraft and, once it is carried out, moves to target (if any).
     */
    private void send(String action, final MissionState target, final MissionEvent event,
                      final CompletionCallback callback, Object... args) {
        if (target != null && !stateMachine.canTransit(target)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        DJISDKCache.getInstance().performAction(KeyHelper.getFlightControllerKey(action), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                if (target != null) {
                    transitionTo(target, new MissionStatusEvent.Builder(event));
                }
                CallbackUtils.onSuccess(callback);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }
        }, args);
    }
}
