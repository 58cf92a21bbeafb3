// Stand-in for the drone SDK's enum TriggerButton, missing from this repo (the SDK's internals are not available here).
package dji.common.handheld;

public enum TriggerButton {
    IDLE
}
