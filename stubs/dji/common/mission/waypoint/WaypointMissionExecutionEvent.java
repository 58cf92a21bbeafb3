// Stand-in for the drone SDK's class WaypointMissionExecutionEvent, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

/** One update of a waypoint mission's execution and its error (null when none). */
public class WaypointMissionExecutionEvent {
    private final DJIError error;

    public WaypointMissionExecutionEvent(DJIError error) {
        this.error = error;
    }

    public DJIError getError() {
        return error;
    }
}
