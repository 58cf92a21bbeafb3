// Stand-in for the drone SDK's enum VerticalControlMode, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.virtualstick;

public enum VerticalControlMode {
    POSITION
}
