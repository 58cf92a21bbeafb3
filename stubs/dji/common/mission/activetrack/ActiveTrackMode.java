// Stand-in for the drone SDK's internal enum ActiveTrackMode (the SDK's internals are not available here).
package dji.common.mission.activetrack;

public enum ActiveTrackMode {
    TRACE,
    SPOTLIGHT,
    PROFILE,
    SPOTLIGHT_PRO,
    QUICK_SHOT,
    UNKNOWN
}
