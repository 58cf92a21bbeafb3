/*
 * Adapts a Runnable to an Rx Action1 so that a timer emission runs it; the emitted value is
 * ignored.
 */
package dji.internal.mission.fsm;

import rx.functions.Action1;

final class TimeoutAction implements Action1 {
    private final Runnable runnable;

    private TimeoutAction(Runnable runnable) {
        this.runnable = runnable;
    }

    public static Action1 of(Runnable runnable) {
        return new TimeoutAction(runnable);
    }

    @Override
    public void call(Object o) {
        runnable.run();
    }
}
