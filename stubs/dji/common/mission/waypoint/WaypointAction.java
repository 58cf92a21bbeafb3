// Stand-in for the drone SDK's class WaypointAction, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

/** One action the aircraft carries out at a waypoint. */
public class WaypointAction {
    public WaypointActionType actionType;

    public WaypointAction(WaypointActionType actionType) {
        this.actionType = actionType;
    }
}
