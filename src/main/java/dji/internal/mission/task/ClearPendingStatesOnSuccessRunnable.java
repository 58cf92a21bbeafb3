/*
 * Runnable handed to StateTimer that clears the owner's pending states when run, letting
 * previously blocked transitions through again.
 */
package dji.internal.mission.task;

final class ClearPendingStatesOnSuccessRunnable implements Runnable {
    private final BaseMissionTask owner;

    private ClearPendingStatesOnSuccessRunnable(BaseMissionTask owner) {
        this.owner = owner;
    }

    public static Runnable create(BaseMissionTask owner) {
        return new ClearPendingStatesOnSuccessRunnable(owner);
    }

    public void run() {
        this.owner.clearPendingStates();
    }
}
