// Stand-in for the drone SDK's enum of waypoint action types, missing from this repo (the SDK's internals are not available here).
// The name is this project's own: the code here only reads an action's type and its name().
package dji.common.mission.waypoint;

/** What an action at a waypoint does. No value is named by the code here. */
public enum WaypointActionType {
}
