// Stand-in for the drone SDK's internal class VisionPointMissionTracker (the SDK's internals are not available here).
package dji.internal.mission.operators.visionpoint;

public class VisionPointMissionTracker {
}
