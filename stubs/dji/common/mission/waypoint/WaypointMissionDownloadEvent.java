// Stand-in for the drone SDK's class WaypointMissionDownloadEvent, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

/** One step of downloading a waypoint mission from the aircraft. */
public class WaypointMissionDownloadEvent {
}
