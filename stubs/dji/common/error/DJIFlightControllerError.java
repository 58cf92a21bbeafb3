// Stand-in for the drone SDK's class DJIFlightControllerError, missing from this repo (the SDK's internals are not available here).
package dji.common.error;

public class DJIFlightControllerError extends DJIError {
    public static final DJIFlightControllerError INVALID_PARAMETER = new DJIFlightControllerError("Invalid parameter");

    protected DJIFlightControllerError(String description) {
        super(description);
    }

    /** As DJIError.getDJIError, looking among this class's constants first. */
    public static DJIError getDJIError(Object code) {
        return find(DJIFlightControllerError.class, code);
    }
}
