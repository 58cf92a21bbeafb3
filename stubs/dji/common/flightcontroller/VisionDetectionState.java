// Stand-in for the drone SDK's class VisionDetectionState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** One vision sensor's report: whether it works, the obstacle distance, the warning and its sectors. */
public class VisionDetectionState {
    private final boolean sensorBeingUsed;
    private final double obstacleDistanceInMeters;
    private final VisionSystemWarning systemWarning;
    private final ObstacleDetectionSector[] detectionSectors;
    private final VisionSensorPosition position;

    private VisionDetectionState(boolean sensorBeingUsed, double obstacleDistanceInMeters,
                                 VisionSystemWarning systemWarning, ObstacleDetectionSector[] detectionSectors,
                                 VisionSensorPosition position) {
        this.sensorBeingUsed = sensorBeingUsed;
        this.obstacleDistanceInMeters = obstacleDistanceInMeters;
        this.systemWarning = systemWarning;
        this.detectionSectors = detectionSectors;
        this.position = position;
    }

    public static VisionDetectionState createInstance(boolean sensorBeingUsed, double obstacleDistanceInMeters,
                                                      VisionSystemWarning systemWarning,
                                                      ObstacleDetectionSector[] detectionSectors,
                                                      VisionSensorPosition position) {
        return new VisionDetectionState(sensorBeingUsed, obstacleDistanceInMeters, systemWarning, detectionSectors, position);
    }

    public interface Callback {
        void onUpdate(VisionDetectionState state);
    }
}
