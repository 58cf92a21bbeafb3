/*
 * Same wrapping as the pause/resume action, but execute passes the packet to
 * WaypointOperator.pauseOrResumeMissionState instead and returns its int result; the packet is
 * fixed at creation, and only create builds instances.
 */
package dji.internal.mission.task.waypoint;

import dji.internal.mission.MissionAction;
import dji.midware.data.model.P3.DataFlycWayPointMissionPauseOrResume;

/**
 * MissionAction that hands the pause/resume data to the WaypointOperator's state handling.
 */
final class PauseResumeStateAction implements MissionAction {
    private final DataFlycWayPointMissionPauseOrResume resumeData;

    private PauseResumeStateAction(DataFlycWayPointMissionPauseOrResume resumeData) {
        this.resumeData = resumeData;
    }

    public static MissionAction create(DataFlycWayPointMissionPauseOrResume resumeData) {
        return new PauseResumeStateAction(resumeData);
    }

    @Override
    public int execute() {
        return WaypointOperator.pauseOrResumeMissionState(resumeData);
    }
}
