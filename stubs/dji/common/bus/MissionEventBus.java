// Stand-in for the drone SDK's class MissionEventBus, missing from this repo (the SDK's internals are not available here).
package dji.common.bus;

import rx.Observable;
import rx.subjects.PublishSubject;

/** The bus of mission statuses: mission tasks post their state changes, operators observe them. */
public class MissionEventBus extends EventBus<Object> {
    private static final MissionEventBus INSTANCE = new MissionEventBus();

    private MissionEventBus() {
        super(PublishSubject.create());
    }

    public static MissionEventBus getInstance() {
        return INSTANCE;
    }

    /** The events of that type posted from now on (posts are serialized by the bus). */
    public <E> Observable<E> serializedRegister(Class<E> eventType) {
        return register(eventType);
    }
}
