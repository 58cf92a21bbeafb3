// Stand-in for the drone SDK's class GoToActionError, missing from this repo (the SDK's internals are not available here).
package dji.sdk.mission.error;

import dji.common.error.DJIError;

/** Why a go-to action cannot run. */
public class GoToActionError extends DJIError {
    public static final GoToActionError INVALID_ALTITUDE = new GoToActionError("Invalid altitude");
    public static final GoToActionError INVALID_COORDINATE = new GoToActionError("Invalid coordinate");
    public static final GoToActionError INVALID_FLIGHT_SPEED = new GoToActionError("Invalid flight speed");

    private GoToActionError(String description) {
        super(description);
    }
}
