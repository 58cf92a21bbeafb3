// Stand-in for the drone SDK's enum WaypointMissionHeadingMode, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

/** Where the aircraft points between waypoints. */
public enum WaypointMissionHeadingMode {
    AUTO
}
