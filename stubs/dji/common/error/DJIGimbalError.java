// Stand-in for the drone SDK's class DJIGimbalError, missing from this repo (the SDK's internals are not available here).
package dji.common.error;

public class DJIGimbalError extends DJIError {
    public static final DJIGimbalError CANNOT_SET_PARAMETERS_IN_THIS_STATE = new DJIGimbalError("Cannot set parameters in this state");
    public static final DJIGimbalError RESULT_FAILED = new DJIGimbalError("Result failed");

    protected DJIGimbalError(String description) {
        super(description);
    }

    /** As DJIError.getDJIError, looking among this class's constants first. */
    public static DJIError getDJIError(Object code) {
        return find(DJIGimbalError.class, code);
    }
}
