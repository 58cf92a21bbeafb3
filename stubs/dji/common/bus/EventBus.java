// Stand-in for the drone SDK's internal class EventBus (the SDK's internals are not available here).
package dji.common.bus;

import rx.Observable;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/** An rx event bus: posted events go to the observers of their type. */
public class EventBus<T> {
    private final Subject<T, T> subject;

    public EventBus(Subject<T, T> subject) {
        this.subject = new SerializedSubject<T, T>(subject);
    }

    public void post(T event) {
        subject.onNext(event);
    }

    /** The posted events of the given type. */
    public <E extends T> Observable<E> register(Class<E> eventType) {
        return subject.ofType(eventType);
    }
}
