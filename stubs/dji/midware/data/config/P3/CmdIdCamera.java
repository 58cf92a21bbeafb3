// Stand-in for the drone SDK's internal class CmdIdCamera (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdCamera {
    /** Command ids of this set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        SetMode,
        SetTrackingParms,
        SetAudioParma,
        SetDate,
        SetDefogEnabled,
        SetFileStar,
        SetFocusAid,
        SetFocusArea,
        SetFocusDistance,
        SetFocusInfinite,
        SetFocusStroke,
        SetFocusWindow,
        SetForeArmLed,
        SetImageSize,
        SetPanoMode,
        SetParamName,
        SetPhotoMode,
        SetPushChart,
        SetQuickPlayBack,
        SetRawEquipInfo,
        SetRawVideoFormat,
        SetRecordFan,
        SetSSDRawVideoDigitalFilter,
        SetSSDVideoFormat,
        SetTapZoom,
        SetTapZoomTarget,
        SetUserCustomInfo;

        public int value() {
            return ordinal();
        }
    }
}
