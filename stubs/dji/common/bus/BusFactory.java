// Stand-in for the drone SDK's internal class BusFactory (the SDK's internals are not available here).
package dji.common.bus;

import rx.subjects.ReplaySubject;

/** Makes event buses. */
public class BusFactory {
    /** A bus that repeats its last size events to each new observer. */
    public static <T> EventBus<T> createRepeating(int size) {
        return new EventBus<T>(ReplaySubject.<T>createWithSize(size));
    }
}
