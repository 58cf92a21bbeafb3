// Stand-in for the drone SDK's enum of modes of flying to the first waypoint, missing from this repo (the SDK's internals are not available here).
// The name is this project's own: the code here only reads a mission's mode and its name().
package dji.common.mission.waypoint;

/** How the aircraft flies to the first waypoint. No value is named by the code here. */
public enum WaypointMissionGotoWaypointMode {
}
