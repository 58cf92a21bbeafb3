// Stand-in for the drone SDK's class RecordVideoActionError, missing from this repo (the SDK's internals are not available here).
package dji.sdk.mission.error;

import dji.common.error.DJIError;

/** Why a record-video action cannot run. */
public class RecordVideoActionError extends DJIError {
    public static final RecordVideoActionError INVALID_DURATION = new RecordVideoActionError("Invalid duration");

    private RecordVideoActionError(String description) {
        super(description);
    }
}
