// Stand-in for the drone SDK's internal class DJIMissionError (the SDK's internals are not available here).
package dji.common.error;

/** Errors of missions and timeline actions. */
public class DJIMissionError extends DJIError {
    public static final DJIMissionError AIRCRAFT_NOT_IN_THE_AIR = new DJIMissionError("Aircraft not in the air");
    public static final DJIMissionError WAYPOINT_DISTANCE_TOO_CLOSE = new DJIMissionError("Waypoint distance too close");
    public static final DJIMissionError NO_MISSION_RUNNING = new DJIMissionError("No mission running");
    public static final DJIMissionError MISSION_NOT_STARTED = new DJIMissionError("Mission not started");

    protected DJIMissionError(String description) {
        super(description);
    }

    /** The error for a nonzero result code of a mission command (the code is kept in its description). */
    public static DJIMissionError getDJIErrorByCode(int code) {
        return new DJIMissionError("Mission command failed, result code " + code);
    }
}
