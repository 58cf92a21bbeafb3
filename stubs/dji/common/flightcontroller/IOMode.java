// Stand-in for the drone SDK's enum IOMode, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public enum IOMode {
    PWM
}
