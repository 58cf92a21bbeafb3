// Stand-in for the drone SDK's class WaypointUploadProgress, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

/** Progress of a waypoint mission (upload), as the aircraft reports it. */
public class WaypointUploadProgress {
}
