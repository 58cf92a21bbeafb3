// Stand-in for the drone SDK's internal class SmartBatteryAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.Store;

/** A smart battery's abstraction; componentIndex is the battery's index, as init gave it. */
public class SmartBatteryAbstraction extends BaseBatteryAbstraction {
    protected int componentIndex;

    @Override
    public void init(String phyId, int index, Store store, InitCallback initCallback) {
        this.componentIndex = index;
        super.init(phyId, index, store, initCallback);
    }

    /** Stores the value in the cache, which tells the key's listeners; callback (may be null) gets the outcome. */
    protected void notifyValueChange(Object value, DJISDKCacheKey key, DJISetCallback callback) {
        DJISDKCache.getInstance().setValue(key, value, callback);
    }
}
