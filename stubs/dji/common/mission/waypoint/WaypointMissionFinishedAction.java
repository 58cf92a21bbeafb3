// Stand-in for the drone SDK's enum WaypointMissionFinishedAction, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

/** What the aircraft does after the last waypoint. */
public enum WaypointMissionFinishedAction {
    NO_ACTION
}
