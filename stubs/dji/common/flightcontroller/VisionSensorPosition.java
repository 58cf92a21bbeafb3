// Stand-in for the drone SDK's enum VisionSensorPosition, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public enum VisionSensorPosition {
    NOSE, TAIL, LEFT, RIGHT, UNKNOWN
}
