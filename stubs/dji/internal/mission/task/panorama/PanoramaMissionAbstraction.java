// Stand-in for the drone SDK's class PanoramaMissionAbstraction, missing from this repo (the SDK's internals are not available here).
package dji.internal.mission.task.panorama;

import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.mission.panorama.PanoramaMissionState;
import dji.common.mission.panorama.PanoramaMode;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.mission.fsm.StateMachine;
import dji.internal.mission.task.ActionMissionTask;
import dji.internal.mission.task.MissionStatus;

/**
 * The panorama mission task: setup makes it ready, start runs it, stop makes it ready again. Each
 * command is a flight-controller action of the key cache, carried out or refused by the aircraft
 * (the action names are this stand-in's own). Every state change is posted on the mission bus as
 * a PanoramaMissionStatus. The media file index is that of the panorama's file, as reported to it.
 */
public class PanoramaMissionAbstraction extends ActionMissionTask {
    private volatile int mediaFileIndex = -1;

    public PanoramaMissionAbstraction() {
        forceTransition(PanoramaMissionState.NOT_READY, new PanoramaMissionStatus.Builder());
    }

    @Override
    protected StateMachine createStateMachine() {
        return new StateMachine()
                .from(PanoramaMissionState.NOT_READY, PanoramaMissionState.READY_TO_EXECUTE).to(PanoramaMissionState.READY_TO_EXECUTE)
                .from(PanoramaMissionState.READY_TO_EXECUTE).to(PanoramaMissionState.EXECUTING)
                .from(PanoramaMissionState.EXECUTING).to(PanoramaMissionState.READY_TO_EXECUTE);
    }

    @Override
    protected MissionStatus.Builder newStatusBuilder(MissionEvent event) {
        return new PanoramaMissionStatus.Builder(event);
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
        send("SetupPanoramaMission", PanoramaMissionState.READY_TO_EXECUTE, null, null, callback, mode);
    }

    public void startMission(CompletionCallback callback) {
        send("StartPanoramaMission", PanoramaMissionState.EXECUTING, MissionEvent.EXECUTION_STARTED, null, callback);
    }

    public void stopMission(CompletionCallback callback) {
        send("StopPanoramaMission", PanoramaMissionState.READY_TO_EXECUTE, MissionEvent.EXECUTION_STOPPED, null, callback);
    }

    public void destroy() {
        reset();
    }
}
