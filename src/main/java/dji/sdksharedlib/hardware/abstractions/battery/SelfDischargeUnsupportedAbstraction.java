/*
 * A battery abstraction that rejects self-discharge configuration: setSelfDischargeDays always
 * fails with COMMON_UNSUPPORTED for any days value, while init only delegates to
 * BaseBatteryAbstraction.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.error.DJIError;
import dji.common.util.CallbackUtils;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.store.Store;

public class SelfDischargeUnsupportedAbstraction extends BaseBatteryAbstraction {
    @Override
    @CacheSetter(name = "SelfDischargeInDays")
    public void setSelfDischargeDays(Integer days, Callback callback) {
        // No request is sent, and the callback is handed to CallbackUtils as given.
        CallbackUtils.onFailure(callback, DJIError.COMMON_UNSUPPORTED);
    }

    @Override
    public void init(String phyId, int index, Store store, InitCallback initCallback) {
        super.init(phyId, index, store, initCallback);
    }
}
