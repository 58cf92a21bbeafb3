// Stand-in for the drone SDK's class WaypointMissionState, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

import dji.common.mission.MissionState;

/** The states of a waypoint mission: loaded, uploaded, executed. */
public class WaypointMissionState extends MissionState {
    public static final WaypointMissionState NOT_READY = new WaypointMissionState("NOT_READY");
    public static final WaypointMissionState READY_TO_UPLOAD = new WaypointMissionState("READY_TO_UPLOAD");
    public static final WaypointMissionState UPLOADING = new WaypointMissionState("UPLOADING");
    public static final WaypointMissionState READY_TO_RETRY_UPLOAD = new WaypointMissionState("READY_TO_RETRY_UPLOAD");
    public static final WaypointMissionState READY_TO_EXECUTE = new WaypointMissionState("READY_TO_EXECUTE");
    public static final WaypointMissionState EXECUTING = new WaypointMissionState("EXECUTING");
    public static final WaypointMissionState EXECUTION_PAUSED = new WaypointMissionState("EXECUTION_PAUSED");

    private WaypointMissionState(String name) {
        super(name);
    }
}
