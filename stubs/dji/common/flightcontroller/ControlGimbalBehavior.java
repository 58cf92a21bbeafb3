// Stand-in for the drone SDK's enum ControlGimbalBehavior, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public enum ControlGimbalBehavior {
    BOTH_MOVE, ONLY_LEFT_MOVE, ONLY_RIGHT_MOVE, UNKNOWN
}
