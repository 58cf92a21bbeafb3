// Stand-in for the drone SDK's internal class StaticDataCache (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.battery.cache;

import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataSmartBatteryGetStaticData;
import dji.midware.interfaces.DataCallback;

/**
 * The static data of the battery at an index (0 for the first; the request addresses it as
 * index + 1). get asks the battery and answers what it replied.
 */
public class StaticDataCache {
    private final int index;

    public StaticDataCache(int index) {
        this.index = index;
    }

    public void get(final StaticDataCallback callback) {
        final DataSmartBatteryGetStaticData request = new DataSmartBatteryGetStaticData().setIndex(index + 1);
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
