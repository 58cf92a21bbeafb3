/*
 * Keeps one shared listener on the cache's AggregationState parameter and forwards each non-null
 * new value to Battery.aggregationStateCallback. getInstance creates the object on first use, and
 * the listener ignores changes until then; startListening registers it, while stopListening and
 * release remove it.
 */
package dji.sdk.battery;

import dji.common.battery.AggregationState;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class BatteryAggregation {

    private static final String TAG = "DJIBatteryAggregation";
    private static BatteryAggregation instance = null;

    /**
     * Static, so every caller registers and removes the same listener object.
     */
    private static final DJIParamAccessListener listener = new DJIParamAccessListener() {
        @Override
        public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
            // Nothing is forwarded for an empty value or before getInstance has run.
            if (newValue == null || newValue.getData() == null || instance == null) {
                return;
            }

            if (key.getParamKey().equals("AggregationState")) {
                Battery.aggregationStateCallback.onUpdate((AggregationState) newValue.getData());
            }
        }
    };

    public static BatteryAggregation getInstance() {
        if (instance == null) {
            instance = new BatteryAggregation();
        }

        return instance;
    }

    public void startListening() {
        ExtensionUtil.startListening(listener, "AggregationState");
    }

    public void stopListening() {
        DJISDKCache.getInstance().stopListening(listener);
    }

    public void release() {
        stopListening();
    }
}
