/*
 * Immutable record of one tap-fly state change: the previous and current public states, the
 * progress, and any error. The operator builds one for each status it relays.
 */
package dji.sdk.mission.tapfly;

import dji.common.error.DJIError;
import dji.common.mission.tapfly.TapFlyExecutionState;
import dji.common.mission.tapfly.TapFlyMissionState;

public class TapFlyMissionEvent {
    private final TapFlyMissionState currentState;
    private final DJIError error;
    private final TapFlyMissionState previousState;
    /**
     * Null unless the status carried a TapFlyExecutionState with no error. The error field is set
     * only when the status carried an error and no user object.
     */
    private final TapFlyExecutionState progressState;

    public TapFlyMissionEvent(TapFlyMissionState previousState, TapFlyMissionState currentState, TapFlyExecutionState progressState, DJIError error) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.progressState = progressState;
        this.error = error;
    }

    public TapFlyMissionState getCurrentState() {
        return this.currentState;
    }

    public DJIError getError() {
        return this.error;
    }

    public TapFlyMissionState getPreviousState() {
        return this.previousState;
    }

    public TapFlyExecutionState getProgressState() {
        return this.progressState;
    }
}
