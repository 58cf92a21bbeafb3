/*
 * Runnable for StateTimer that, when run, empties the owner's pending states so blocked target
 * states can be entered again.
 */
package dji.internal.mission.task;

final class ClearPendingStatesRunnable implements Runnable {
    private final BaseMissionTask owner;

    private ClearPendingStatesRunnable(BaseMissionTask owner) {
        this.owner = owner;
    }

    public static Runnable create(BaseMissionTask owner) {
        return new ClearPendingStatesRunnable(owner);
    }

    public void run() {
        this.owner.clearPendingStates();
    }
}
