// Stand-in for the drone SDK's enum StickHorizontalDirection, missing from this repo (the SDK's internals are not available here).
package dji.common.handheld;

public enum StickHorizontalDirection {
    CENTER
}
