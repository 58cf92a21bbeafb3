// Stand-in for the drone SDK's class ProductAbstraction, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.product;

import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.store.Store;

/** The product's abstraction: it publishes the product's values (connection, model ...) into the key cache. */
public class ProductAbstraction extends ComponentAbstraction {

    /** Takes the component's address, then sets up the connection's reporting. */
    @Override
    public void initialize(String component, int index, Store store, InitCallback initCallback) {
        super.initialize(component, index, store, initCallback);
        initializeConnection();
    }

    /** Sets up the reporting of the product's connection; nothing by default. */
    protected void initializeConnection() {
    }

    /** The cache key of paramName for this product. */
    protected DJISDKCacheKey convertKey(String paramName) {
        return buildKey(paramName);
    }
}
