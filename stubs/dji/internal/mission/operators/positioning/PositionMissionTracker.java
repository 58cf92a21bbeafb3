// Stand-in for the drone SDK's internal class PositionMissionTracker (the SDK's internals are not available here).
package dji.internal.mission.operators.positioning;

public class PositionMissionTracker {
}
