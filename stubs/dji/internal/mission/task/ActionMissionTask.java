// Shared base of the stand-ins for the drone SDK's mission task controllers (FollowMeTaskController, HotpointTaskController, PanoramaMissionAbstraction, TapFlyAbstraction); not an SDK class itself.
package dji.internal.mission.task;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIActionCallback;

/**
 * A mission task whose commands are flight-controller actions of the key cache, carried out or
 * refused by the aircraft (the action names are the stand-ins' own); when the aircraft carries one
 * out, the task moves to the command's state. Every state change is posted on the mission bus, as
 * the status the subclass builds (newStatusBuilder).
 */
public abstract class ActionMissionTask extends BaseMissionTask {

    @Override
    protected void execute(MissionStatus missionStatus) {
        MissionEventBus.getInstance().post(missionStatus);
    }

    @Override
    protected boolean isEventAllowed(MissionState missionState, MissionEvent missionEvent) {
        return stateMachine.canTransit(missionState);
    }

    /** The builder of the status posted when a command with event moves the task. */
    protected abstract MissionStatus.Builder newStatusBuilder(MissionEvent event);

    /**
     * Refuses a command whose state the task cannot move to; otherwise hands the action to the
     * aircraft and, once it is carried out, runs done (if any) and moves to target (if any).
     */
    protected void send(String action, final MissionState target, final MissionEvent event, final Runnable done,
                        final CompletionCallback callback, Object... args) {
        if (target != null && !stateMachine.canTransit(target)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        DJISDKCache.getInstance().performAction(KeyHelper.getFlightControllerKey(action), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                if (done != null) {
                    done.run();
                }
                if (target != null) {
                    transitionTo(target, newStatusBuilder(event));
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
