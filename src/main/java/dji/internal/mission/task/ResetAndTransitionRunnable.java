/*
 * Runnable for StateTimer that clears pending states and moves the owner to the stored fail state,
 * with COMMON_TIMEOUT set on the builder passed to execute.
 */
package dji.internal.mission.task;

import dji.common.error.DJIError;
import dji.common.mission.MissionState;
import dji.internal.mission.task.MissionStatus.Builder;

final class ResetAndTransitionRunnable implements Runnable {
    private final MissionState state;
    private final Builder builder;
    private final BaseMissionTask owner;

    private ResetAndTransitionRunnable(BaseMissionTask owner, MissionState state, Builder builder) {
        this.owner = owner;
        this.state = state;
        this.builder = builder;
    }

    /**
     * nextState becomes the state that run() transitions to.
     */
    public static Runnable create(BaseMissionTask owner, MissionState nextState, Builder builder) {
        return new ResetAndTransitionRunnable(owner, nextState, builder);
    }

    public void run() {
        this.owner.resetAndTransition(this.state, this.builder.setError(DJIError.COMMON_TIMEOUT));
    }
}
