// Stand-in for the drone SDK's enum TapFlyMode, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.tapfly;

/** How a tap-fly mission flies. No value is named by the code here. */
public enum TapFlyMode {
}
