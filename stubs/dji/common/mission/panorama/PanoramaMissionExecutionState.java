// Stand-in for the drone SDK's class PanoramaMissionExecutionState, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.panorama;

/** Progress of a running panorama mission (carried as a status's user object). */
public class PanoramaMissionExecutionState {
}
