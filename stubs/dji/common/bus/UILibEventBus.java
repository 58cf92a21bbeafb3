// Stand-in for the drone SDK's class UILibEventBus, missing from this repo (the SDK's internals are not available here).
package dji.common.bus;

import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/** A bus of events from the SDK's UI library (which is not in this repo, so nothing posts yet). */
public class UILibEventBus {
    private static final UILibEventBus INSTANCE = new UILibEventBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static UILibEventBus getInstance() {
        return INSTANCE;
    }

    /** The events of that type posted from now on. */
    public <T> Observable<T> register(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /** An event: its name, category and extras. */
    public static class UILibEvent {
        private final String eventName;
        private final String categoryName;
        private final Map<String, Object> extras;

        public UILibEvent(String eventName, String categoryName, Map<String, Object> extras) {
            this.eventName = eventName;
            this.categoryName = categoryName;
            this.extras = extras;
        }

        public String getEventName() {
            return eventName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public Map<String, Object> getExtras() {
            return extras;
        }
    }
}
