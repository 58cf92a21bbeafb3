// Stand-in for the drone SDK's class PanoramaMissionAbstraction, missing from this repo (the SDK's internals are not available here).
package dji.internal.mission.task.panorama;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.mission.panorama.PanoramaMissionState;
import dji.common.mission.panorama.PanoramaMode;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.mission.fsm.StateMachine2;
import dji.internal.mission.task.BaseMissionTask;
import dji.internal.mission.task.MissionStatus;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIActionCallback;

/**
 * The panorama mission task: setup makes it ready, start runs it, stop makes it ready again. Each
 * command is a flight-controller action of the key cache, carried out or refused by the aircraft
 * (the action names are this stand-in's own). Every state change is posted on the mission bus as
 * a PanoramaMissionStatus. The media file index is that of the panorama's file, as reported to it.
 */
public class PanoramaMissionAbstraction extends BaseMissionTask {
    private volatile int mediaFileIndex = -1;

    public PanoramaMissionAbstraction() {
        forceTransition(PanoramaMissionState.NOT_READY, new PanoramaMissionStatus.Builder());
    }

    @Override
    protected StateMachine2 createStateMachine() {
        return new StateMachine2()
                .from(PanoramaMissionState.NOT_READY, PanoramaMissionState.READY_TO_EXECUTE).to(PanoramaMissionState.READY_TO_EXECUTE)
                .from(PanoramaMissionState.READY_TO_EXECUTE).to(PanoramaMissionState.EXECUTING)
                .from(PanoramaMissionState.EXECUTING).to(PanoramaMissionState.READY_TO_EXECUTE);
    }

    @Override
    protected void execute(MissionStatus missionStatus) {
        MissionEventBus.getInstance().post(missionStatus);
    }

    @Override
    protected boolean isEventAllowed(MissionState missionState, MissionEvent missionEvent) {
        return stateMachine.canTransit(missionState);
    }

    public MissionState getState() {
        return getCurrentState();
    }

    /** The index of the panorama's media file; -1 until one is reported. */
    public int getMediaFileIndex() {
        return mediaFileIndex;
    }

    public void setMediaFileIndex(int mediaFileIndex) {
        this.mediaFileIndex = mediaFileIndex;
    }

    public void setup(PanoramaMode mode, CompletionCallback callback) {
        send("SetupPanoramaMission", PanoramaMissionState.READY_TO_EXECUTE, null, callback, mode);
    }

    public void startMission(CompletionCallback callback) {
        send("StartPanoramaMission", PanoramaMissionState.EXECUTING, MissionEvent.EXECUTION_STARTED, callback);
    }

    public void stopMission(CompletionCallback callback) {
        send("StopPanoramaMission", PanoramaMissionState.READY_TO_EXECUTE, MissionEvent.EXECUTION_STOPPED, callback);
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
                    transitionTo(target, new PanoramaMissionStatus.Builder(event));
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
