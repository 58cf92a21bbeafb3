// Stand-in for the drone SDK's enum ObstacleDetectionSectorWarning, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public enum ObstacleDetectionSectorWarning {
    INVALID, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, UNKNOWN
}
