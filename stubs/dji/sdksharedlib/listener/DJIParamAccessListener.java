// Stand-in for the drone SDK's interface DJIParamAccessListener, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.listener;

import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

/** Told by DJISDKCache when the value of a key it listens to changes (oldValue may be null). */
public interface DJIParamAccessListener {
    void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue);
}
