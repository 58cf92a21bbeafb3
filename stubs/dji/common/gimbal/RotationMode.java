// Stand-in for the drone SDK's enum RotationMode, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

public enum RotationMode {
    SPEED,
    ABSOLUTE_ANGLE
}
