// Stand-in for the drone SDK's class ShootPhotoActionError, missing from this repo (the SDK's internals are not available here).
package dji.sdk.mission.error;

import dji.common.error.DJIError;

/** Why a shoot-photo action cannot run. */
public class ShootPhotoActionError extends DJIError {
    public static final ShootPhotoActionError INVALID_PHOTO_COUNT = new ShootPhotoActionError("Invalid photo count");
    public static final ShootPhotoActionError INVALID_TIME_INTERVAL = new ShootPhotoActionError("Invalid time interval");

    private ShootPhotoActionError(String description) {
        super(description);
    }
}
