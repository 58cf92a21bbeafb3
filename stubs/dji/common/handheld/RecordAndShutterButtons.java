// Stand-in for the drone SDK's enum RecordAndShutterButtons, missing from this repo (the SDK's internals are not available here).
package dji.common.handheld;

public enum RecordAndShutterButtons {
    IDLE
}
