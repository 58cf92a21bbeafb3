// Stand-in for the drone SDK's internal class CmdIdEYE (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdEYE {
    /** Command ids of this set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        SetHandGestureEnabled,
        CheckPointPosValid,
        SendDrawTrajectory,
        SendTrackingUserLocation,
        SetFlyYaw,
        SetTrackSelect,
        UavStatePushSwitch;

        public int value() {
            return ordinal();
        }
    }
}
