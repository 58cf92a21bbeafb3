// Stand-in for the drone SDK's interface DJIGetCallback, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.listener;

import dji.common.error.DJIError;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

/** The answer to DJISDKCache.getValue. */
public interface DJIGetCallback {
    void onSuccess(DJISDKCacheParamValue value);

    void onFails(DJIError error);
}
