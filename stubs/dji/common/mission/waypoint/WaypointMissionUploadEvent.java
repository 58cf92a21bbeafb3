// Stand-in for the drone SDK's class WaypointMissionUploadEvent, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

/** One step of a waypoint mission's upload: the state change and its error (null when none). */
public class WaypointMissionUploadEvent {
    private final WaypointMissionState previousState;
    private final WaypointMissionState currentState;
    private final DJIError error;

    public WaypointMissionUploadEvent(WaypointMissionState previousState, WaypointMissionState currentState, DJIError error) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.error = error;
    }

    public WaypointMissionState getPreviousState() {
        return previousState;
    }

    public WaypointMissionState getCurrentState() {
        return currentState;
    }

    public DJIError getError() {
        return error;
    }
}
