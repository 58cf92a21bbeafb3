// Stand-in for the drone SDK's internal enum OcuSyncWarningMessage (the SDK's internals are not available here).
package dji.common.airlink;

public enum OcuSyncWarningMessage {
    STRONG_TAKE_OFF_INTERFERENCE,
    STRONG_DOWN_LINK_INTERFERENCE,
    STRONG_UP_LINK_INTERFERENCE,
    WEAK_SIGNAL,
    STRONG_INTERFERENCE_WITH_MANUAL_SETTING,
    WEAK_SIGNAL_FROM_GLASS_TO_REMOTE_CONTROLLER,
    AIRCRAFT_LINK_REBOOT,
    WEAK_SIGNAL_FROM_REMOTE_CONTROLLER_TO_GLASS,
    UP_LINK_BROKEN,
    DOWN_LINK_BROKEN,
    LINK_UNUSABLE,
    DEBUG
}
