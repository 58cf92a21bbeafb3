// Stand-in for the drone SDK's internal class CacheBase (the SDK's internals are not available here).
package dji.internal.cache.base;

import java.util.HashMap;
import java.util.Map;

/** A cache of values by key, as put (putValue) and read (getValue) by its subclass. */
public class CacheBase<K> {
    private final Map<K, Object> values = new HashMap<>();

    /** The value put under key, or null. */
    public synchronized Object getValue(K key) {
        return values.get(key);
    }

    public synchronized void putValue(K key, Object value) {
        values.put(key, value);
    }

    public synchronized void clearValues() {
        values.clear();
    }
}
