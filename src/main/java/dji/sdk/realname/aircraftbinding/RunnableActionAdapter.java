/*
 * Lets a Runnable serve as an RxJava subscriber action for the sync manager's timer, running the
 * task and ignoring the emitted value.
 */
package dji.sdk.realname.aircraftbinding;

import rx.functions.Action1;

final class RunnableActionAdapter implements Action1{

    private final Runnable task;

    private RunnableActionAdapter(Runnable task) {
        this.task = task;
    }

    public static Action1 create(Runnable task) {
        return new RunnableActionAdapter(task);
    }

    @Override
    public void call(Object o) {
        task.run();
    }
}
