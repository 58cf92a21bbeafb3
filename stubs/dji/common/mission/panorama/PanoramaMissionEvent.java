// Stand-in for the drone SDK's class PanoramaMissionEvent, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.panorama;

import dji.common.error.DJIError;

/** One update of a panorama mission: its state change, progress and error (each may be null). */
public class PanoramaMissionEvent {
    private final PanoramaMissionState previousState;
    private final PanoramaMissionState currentState;
    private final PanoramaMissionExecutionState executionState;
    private final DJIError error;

    public PanoramaMissionEvent(PanoramaMissionState previousState, PanoramaMissionState currentState,
                                PanoramaMissionExecutionState executionState, DJIError error) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.executionState = executionState;
        this.error = error;
    }
}
