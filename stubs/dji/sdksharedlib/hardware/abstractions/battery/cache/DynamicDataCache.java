// Stand-in for the drone SDK's internal class DynamicDataCache (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.battery.cache;

import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataSmartBatteryGetPushDynamicData;
import dji.midware.interfaces.DataCallback;

/**
 * The dynamic data of the battery at an index (0 for the first; the request addresses it as
 * index + 1). get asks the battery and answers what it replied.
 */
public class DynamicDataCache {
    private final int index;

    public DynamicDataCache(int index) {
        this.index = index;
    }

    public void get(final DynamicDataCallback callback) {
        final DataSmartBatteryGetPushDynamicData request = new DataSmartBatteryGetPushDynamicData().setIndex(index + 1).setRequestPush(false);
        request.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (callback != null) {
                    callback.onSuccess(request);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(ccode);
                }
            }
        });
    }
}
