// Stand-in for the drone SDK's class LogicEventBus, missing from this repo (the SDK's internals are not available here).
package dji.common.bus;

import rx.subjects.PublishSubject;

/** The bus of the SDK's status logics (self-test, FPV tips, radio quality ...): their events go to its observers. */
public class LogicEventBus extends EventBus<Object> {
    private static final LogicEventBus INSTANCE = new LogicEventBus();

    private LogicEventBus() {
        super(PublishSubject.create());
    }

    public static LogicEventBus getInstance() {
        return INSTANCE;
    }
}
