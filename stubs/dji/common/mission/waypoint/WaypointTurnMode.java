// Stand-in for the drone SDK's enum WaypointTurnMode, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

/** The way the aircraft turns at a waypoint. */
public enum WaypointTurnMode {
    CLOCKWISE
}
