/*
 * Runnable for StateTimer that moves the owner to nextState only if the owner is still in the
 * captured state when it runs, so a transition made in the meantime is not overridden.
 */
package dji.internal.mission.task;

import dji.common.mission.MissionState;
import dji.internal.mission.task.MissionStatus.Builder;

final class ConditionalTransitionRunnable implements Runnable {
    private final MissionState state;
    private final MissionState nextState;
    private final Builder builder;
    private final BaseMissionTask owner;

    /**
     * Argument order is nextState, then the guarded state, matching create.
     */
    private ConditionalTransitionRunnable(BaseMissionTask owner, MissionState nextState, MissionState state, Builder builder) {
        this.owner = owner;
        this.state = state;
        this.nextState = nextState;
        this.builder = builder;
    }

    public static Runnable create(BaseMissionTask owner, MissionState nextState, MissionState state, Builder builder) {
        return new ConditionalTransitionRunnable(owner, nextState, state, builder);
    }

    public void run() {
        if (this.state == this.owner.getCurrentState()) {
            this.owner.transitionTo(this.nextState, this.builder);
        }
    }
}
