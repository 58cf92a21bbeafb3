// Stand-in for the drone SDK's internal class DJIMissionError (the SDK's internals are not available here).
package dji.common.error;

/** Errors of missions and timeline actions. */
public class DJIMissionError extends DJIError {
    public static final DJIMissionError AIRCRAFT_NOT_IN_THE_AIR = new DJIMissionError("Aircraft not in the air");

    protected DJIMissionError(String description) {
        super(description);
    }
}
