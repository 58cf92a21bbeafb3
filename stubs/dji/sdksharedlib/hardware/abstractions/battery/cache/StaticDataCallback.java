// Stand-in for the drone SDK's internal interface StaticDataCallback (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.battery.cache;

import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataSmartBatteryGetStaticData;

/** The answer of a static-data cache: the data, or a failure code. */
public interface StaticDataCallback {
    void onSuccess(DataSmartBatteryGetStaticData data);

    void onFailure(Ccode ccode);
}
