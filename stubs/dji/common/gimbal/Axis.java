// Stand-in for the drone SDK's enum Axis, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

public enum Axis {
    PITCH, ROLL, YAW
}
