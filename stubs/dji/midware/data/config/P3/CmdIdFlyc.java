// Stand-in for the drone SDK's internal class CmdIdFlyc (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdFlyc {
    /** Command ids of the FLYC set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        SetPushParams,
        UpdateFlyforbidArea,
        SetPushGpsSnr,
        SetRTKState,
        SetReadFlyDataMode,
        SetSendOnBoard,
        SetTimeZone,
        StartNoeMission,
        StopNoeMission,
        UploadUnlimitAreas,
        WayPointMissionSetIdleSpeed;

        public int value() {
            return ordinal();
        }
    }
}
