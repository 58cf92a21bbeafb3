// Stand-in for the drone SDK's enum UrgentStopMotorMode, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** When the stick combination stops the motors in flight. */
public enum UrgentStopMotorMode {
    IN_OUT_ALWAYS,
    IN_OUT_WHEN_BREAKDOWN,
    CSC,
    NEVER,
    UNKNOWN
}
