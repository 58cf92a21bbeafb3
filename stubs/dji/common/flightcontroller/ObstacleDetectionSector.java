// Stand-in for the drone SDK's class ObstacleDetectionSector, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public class ObstacleDetectionSector {
    private final ObstacleDetectionSectorWarning warningLevel;
    private final float obstacleDistanceInMeters;

    public ObstacleDetectionSector(ObstacleDetectionSectorWarning warningLevel, float obstacleDistanceInMeters) {
        this.warningLevel = warningLevel;
        this.obstacleDistanceInMeters = obstacleDistanceInMeters;
    }
}
