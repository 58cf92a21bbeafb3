/*
 * Holds one process-wide EventBus of Object, built through BusFactory.createRepeating on the first
 * getInstance call, plus KeyedValue, an immutable pair of a value and an int index.
 */
package dji.eventbus;

import dji.common.bus.BusFactory;
import dji.common.bus.EventBus;

public class GlobalBus {
    private static final int REPEAT_MODE = 1;

    /**
     * The JVM initializes this holder only when getInstance first reads it, so the bus is created
     * lazily and exactly once without locking.
     */
    private static class BusHolder {
        private static final EventBus<Object> bus = BusFactory.createRepeating(1);
    }

    public static EventBus<Object> getInstance() {
        return BusHolder.bus;
    }

    public static final class KeyedValue {
        private final int index;
        private final Object value;

        public KeyedValue(Object value, int index) {
            this.value = value;
            this.index = index;
        }

        public Object getValue() {
            return this.value;
        }

        public int getIndex() {
            return this.index;
        }
    }
}
