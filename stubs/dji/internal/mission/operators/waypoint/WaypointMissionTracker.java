// Stand-in for the drone SDK's internal class WaypointMissionTracker (the SDK's internals are not available here).
package dji.internal.mission.operators.waypoint;

public class WaypointMissionTracker {
}
