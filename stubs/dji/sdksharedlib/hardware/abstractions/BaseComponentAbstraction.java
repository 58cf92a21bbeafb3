// Stand-in for the drone SDK's internal class BaseComponentAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions;

import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.store.Store;

/**
 * Base of a component abstraction started with init. It publishes values into DJISDKCache under
 * keys of its component (identifier and index).
 */
public class BaseComponentAbstraction {
    protected String identifier;
    protected int index;
    protected Store store;
    private Class<?> keyCatalog;
    private Class<?> abstractionClass;

    public void init(String identifier, int index, String cacheBunchName, int updateInterval, Store store, ComponentAbstraction.InitCallback initCallback) {
        this.identifier = identifier;
        this.index = index;
        this.store = store;
        initializeKeys();
        initializeComponentKeys();
    }

    /** Registers the component's keys; none by default. */
    protected void initializeKeys() {
    }

    /** Registers further keys, after initializeKeys; none by default. */
    protected void initializeComponentKeys() {
    }

    /** Records the key catalog and the class whose annotated methods serve its keys. */
    protected void registerKeys(Class<?> keyCatalog, Class<?> abstractionClass) {
        this.keyCatalog = keyCatalog;
        this.abstractionClass = abstractionClass;
    }

    /** Republishes the pushes already received; none by default. */
    public void requestPushData() {
    }

    /** Publishes the value of field, as given in text. */
    public void setParamValue(String field, int pos, String value, int type, Store store, ComponentAbstraction.InitCallback callback) {
        updateValue(value, buildKey(field));
    }

    /** The key of paramName for this component. */
    protected DJISDKCacheKey buildKey(String paramName) {
        return new DJISDKCacheKey.Builder().component(identifier).index(index).paramKey(paramName).build();
    }

    /** Stores the value in the cache, which tells the key's listeners. */
    protected void updateValue(Object value, DJISDKCacheKey key) {
        DJISDKCache.getInstance().setValue(key, value, null);
    }

    /** The same as updateValue. */
    protected void notifyValueChange(Object value, DJISDKCacheKey key) {
        updateValue(value, key);
    }

    /** Stores the value under the key of paramName for this component. */
    protected void notifyValueChange(Object value, String paramName) {
        updateValue(value, buildKey(paramName));
    }

    public void destroy() {
        this.keyCatalog = null;
        this.abstractionClass = null;
    }
}
