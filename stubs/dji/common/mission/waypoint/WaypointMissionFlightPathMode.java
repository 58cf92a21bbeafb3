// Stand-in for the drone SDK's enum WaypointMissionFlightPathMode, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

/** How the path runs through the waypoints. */
public enum WaypointMissionFlightPathMode {
    NORMAL
}
