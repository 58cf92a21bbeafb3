/*
 * Represents a handheld product. Its controller comes from the component map, and its name is read
 * and written as the HandheldName value of handheld-controller component 0 in the shared SDK
 * cache, with each outcome posted to the caller's callback.
 */
package dji.sdk.products;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.sdk.base.BaseProduct;
import dji.sdk.handheldcontroller.HandheldController;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class HandHeld extends BaseProduct {

    private static String COMPONENT = "HandheldController";
    private static int COMPONENT_INDEX = 0;
    private DJISDKCache cache = DJISDKCache.getInstance();

    public HandheldController getHandHeldController() {
        return (HandheldController) componentMap.get(ComponentKey.HAND_HELD_CONTROLLER);
    }

    @Override
    public void getName(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        // The key is rebuilt on each call, and setName builds the same one, so both methods act on
        // the same cached value.
        DJISDKCacheKey cacheKey = new DJISDKCacheKey.Builder().component(COMPONENT).index(COMPONENT_INDEX).paramKey("HandheldName").build();
        cache.getValue(cacheKey, new DJIGetCallback() {
            @Override
            public void onSuccess(DJISDKCacheParamValue djiSdkCacheParamValue) {
                // The cached data is cast directly to String before it is posted.
                CallbackDispatcher.postCompletionSuccess(callback, (String) djiSdkCacheParamValue.getData());
            }

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.postCompletionFailure(callback, djiError);
            }
        });
    }

    @Override
    public void setName(String name, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey cacheKey = new DJISDKCacheKey.Builder().component(COMPONENT).index(COMPONENT_INDEX).paramKey("HandheldName").build();
        cache.setValue(cacheKey, name, new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            @Override
            public void onFails(DJIError djiError) {
                // The error goes through postCompletionResult, which takes null for success as in
                // onSuccess above.
                CallbackDispatcher.postCompletionResult(callback, djiError);
            }
        });
    }
}
