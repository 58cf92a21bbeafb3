// Stand-in for the drone SDK's internal class ComponentBase (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions;

import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.store.Store;

/**
 * Base of a sub-component abstraction (component, index, sub-component, sub-index). It publishes
 * values into DJISDKCache under keys of that sub-component.
 */
public class ComponentBase {
    protected String internalIdentifier;
    protected int groupNumber;
    protected String typeIdentifier;
    protected int componentIndex;
    protected Store dataStore;
    private Class<?> keyCatalog;
    private Class<?> abstractionClass;

    public void initialize(String internalIdentifier, int groupNumber, String typeIdentifier, int componentIndex, Store dataStore, ComponentAbstraction.InitCallback callback) {
        this.internalIdentifier = internalIdentifier;
        this.groupNumber = groupNumber;
        this.typeIdentifier = typeIdentifier;
        this.componentIndex = componentIndex;
        this.dataStore = dataStore;
        registerKeys();
    }

    /** Called once the component is started; nothing to do by default. */
    public void onStart() {
    }

    /** Registers the component's keys; none by default. */
    protected void registerKeys() {
    }

    /** Records the key catalog and the class whose annotated methods serve its keys. */
    protected void registerCatalog(Class<?> keyCatalog, Class<?> abstractionClass) {
        this.keyCatalog = keyCatalog;
        this.abstractionClass = abstractionClass;
    }

    /** The key of paramName for this sub-component. */
    protected DJISDKCacheKey cacheKeyFor(String paramName) {
        return new DJISDKCacheKey.Builder().component(internalIdentifier).index(groupNumber)
                .sub(typeIdentifier).subId(componentIndex).paramKey(paramName).build();
    }

    /** Stores the value in the cache, which tells the key's listeners. */
    protected void publishValue(Object value, DJISDKCacheKey key) {
        DJISDKCache.getInstance().setValue(key, value, null);
    }

    public void destroy() {
        this.keyCatalog = null;
        this.abstractionClass = null;
    }
}
