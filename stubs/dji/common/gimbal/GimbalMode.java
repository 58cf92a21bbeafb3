// Stand-in for the drone SDK's enum GimbalMode, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

public enum GimbalMode {
    FREE, FPV, YAW_FOLLOW, UNKNOWN
}
