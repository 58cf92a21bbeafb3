// Stand-in for the drone SDK's internal class DJITrajectoryHelper (the SDK's internals are not available here).
package dji.logic.vision;

public class DJITrajectoryHelper {
    /** Named only as an event or subscriber class in the subscriber index. */
    public static class TrajectoryEvent {
    }
}
