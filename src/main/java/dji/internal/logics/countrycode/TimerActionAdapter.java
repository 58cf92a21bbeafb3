/*
 * Wraps a Runnable as an RxJava Action1 so that it can subscribe to a timer; the emitted value is
 * ignored.
 */
package dji.internal.logics.countrycode;

import rx.functions.Action1;

final class TimerActionAdapter implements Action1
{
    private final Runnable task;

    private TimerActionAdapter(final Runnable task)
    {
        this.task = task;
    }

    public static Action1 create(final Runnable runnable)
    {
        return new TimerActionAdapter(runnable);
    }

    public void call(final Object o)
    {
        this.task.run();
    }
}
