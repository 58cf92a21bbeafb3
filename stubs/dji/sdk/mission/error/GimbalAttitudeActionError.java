// Stand-in for the drone SDK's class GimbalAttitudeActionError, missing from this repo (the SDK's internals are not available here).
package dji.sdk.mission.error;

import dji.common.error.DJIError;

/** Why a gimbal-attitude action cannot run. */
public class GimbalAttitudeActionError extends DJIError {
    public static final GimbalAttitudeActionError PITCH_OUTSIDE_MAX_CAPABILITIES = new GimbalAttitudeActionError("Pitch outside max capabilities");
    public static final GimbalAttitudeActionError YAW_OUTSIDE_MAX_CAPABILITIES = new GimbalAttitudeActionError("Yaw outside max capabilities");
    public static final GimbalAttitudeActionError ROLL_OUTSIDE_MAX_CAPABILITIES = new GimbalAttitudeActionError("Roll outside max capabilities");
    public static final GimbalAttitudeActionError COMPLETION_TIME_INVALID = new GimbalAttitudeActionError("Completion time invalid");

    private GimbalAttitudeActionError(String description) {
        super(description);
    }
}
