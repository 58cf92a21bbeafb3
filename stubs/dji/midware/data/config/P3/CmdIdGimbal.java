// Stand-in for the drone SDK's internal class CmdIdGimbal (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdGimbal {
    /** Command ids of this set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        SetHandleParams,
        AngleControl,
        NotiFyCameraId,
        ResetAndSetMode,
        ResetUserParams,
        RobinSetParams,
        SaveUserParams,
        SetAngle,
        SetHandheldStickControlEnabled,
        SetTimelapseParams,
        SetTutorialStep;

        public int value() {
            return ordinal();
        }
    }
}
