// Stand-in for the drone SDK's class TapFlyExecutionState, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.tapfly;

/** Progress of a running tap-fly mission (carried as a status's user object). */
public class TapFlyExecutionState {
}
