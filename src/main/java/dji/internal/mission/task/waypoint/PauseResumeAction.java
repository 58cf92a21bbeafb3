/*
 * Captures one pause-or-resume packet so it can run later as a MissionAction; execute returns the
 * int that WaypointOperator.pauseOrResumeMission gives for it, and instances are built only
 * through create.
 */
package dji.internal.mission.task.waypoint;

import dji.internal.mission.MissionAction;
import dji.midware.data.model.P3.DataFlycWayPointMissionPauseOrResume;

/**
 * MissionAction that hands the pause/resume data to the WaypointOperator.
 */
final class PauseResumeAction implements MissionAction {
    private final DataFlycWayPointMissionPauseOrResume resumeData;

    private PauseResumeAction(DataFlycWayPointMissionPauseOrResume resumeData) {
        this.resumeData = resumeData;
    }

    public static MissionAction create(DataFlycWayPointMissionPauseOrResume resumeData) {
        return new PauseResumeAction(resumeData);
    }

    @Override
    public int execute() {
        return WaypointOperator.pauseOrResumeMission(resumeData);
    }
}
