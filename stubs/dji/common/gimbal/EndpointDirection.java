// Stand-in for the drone SDK's enum EndpointDirection, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

public enum EndpointDirection {
    PITCH_UP, PITCH_DOWN, YAW_LEFT, YAW_RIGHT
}
