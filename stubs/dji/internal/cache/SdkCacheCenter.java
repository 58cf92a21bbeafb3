// Stand-in for the drone SDK's internal class SdkCacheCenter (the SDK's internals are not available here).
package dji.internal.cache;

import dji.internal.cache.base.CacheBase;

import java.util.EnumMap;
import java.util.Map;

/** Holds the SDK's caches by kind: the one put (putCache) for each key, null if none. */
public class SdkCacheCenter {
    private static SdkCacheCenter instance;

    private final Map<Key, CacheBase<?>> caches = new EnumMap<>(Key.class);

    public enum Key {
        Product
    }

    public static synchronized SdkCacheCenter getInstance() {
        if (instance == null) {
            instance = new SdkCacheCenter();
        }
        return instance;
    }

    public synchronized CacheBase<?> getCache(Key key) {
        return caches.get(key);
    }

    public synchronized void putCache(Key key, CacheBase<?> cache) {
        caches.put(key, cache);
    }
}
