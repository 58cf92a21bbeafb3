// Stand-in for the drone SDK's enum RollPitchControlMode, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.virtualstick;

public enum RollPitchControlMode {
    ANGLE
}
