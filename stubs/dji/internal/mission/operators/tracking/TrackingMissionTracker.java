// Stand-in for the drone SDK's internal class TrackingMissionTracker (the SDK's internals are not available here).
package dji.internal.mission.operators.tracking;

public class TrackingMissionTracker {
}
