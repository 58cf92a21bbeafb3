// Stand-in for the drone SDK's internal interface DynamicDataCallback (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.battery.cache;

import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataSmartBatteryGetPushDynamicData;

/** The answer of a dynamic-data cache: the data, or a failure code. */
public interface DynamicDataCallback {
    void onSuccess(DataSmartBatteryGetPushDynamicData data);

    void onFailure(Ccode ccode);
}
