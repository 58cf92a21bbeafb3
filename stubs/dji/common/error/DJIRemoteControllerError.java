// Stand-in for the drone SDK's class DJIRemoteControllerError, missing from this repo (the SDK's internals are not available here).
package dji.common.error;

public class DJIRemoteControllerError extends DJIError {

    protected DJIRemoteControllerError(String description) {
        super(description);
    }

    /** As DJIError.getDJIError, looking among this class's constants first. */
    public static DJIError getDJIError(Object code) {
        return find(DJIRemoteControllerError.class, code);
    }
}
