// Stand-in for the drone SDK's class WaypointExecutionProgress, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

/** Progress of a waypoint mission (execution), as the aircraft reports it. */
public class WaypointExecutionProgress {
}
