/*
 * Sets and reads the SelfDischargeInDays value through one shared DataCenterSelfDischarge
 * instance, whose flag picks the direction. A flag of false with a day count writes that count,
 * and a flag of true with zero days asks for the value, which is then read from that same
 * instance. Each call sets both fields before starting, so no earlier call's values carry over.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.error.DJIBatteryError;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataCenterSelfDischarge;
import dji.midware.callback.DataCallback;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

public class SelfDischargeAbstraction extends BaseBatteryAbstraction {

    @Override
    @CacheSetter(value = "SelfDischargeInDays")
    public void setSelfDischargeDays(Integer days, final ComponentAbstraction.Callback callback) {
        // The range check applies to the value after narrowing to short, which keeps only the low
        // 16 bits; 5 passes, while 0 and 11 fail with INVALID_PARAM.
        short aday = days.shortValue();
        if (aday < 1 || aday > 10){
            if (callback == null) return;
            callback.onFailure(DJIBatteryError.getDJIError(Ccode.INVALID_PARAM));
            return;
        }
        DataCenterSelfDischarge.getInstance()
                .setDays(aday)
                .setFlag(false)
                .start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        if (callback != null) callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        if (callback != null) callback.onFailure(DJIBatteryError.getDJIError(ccode));
                    }
                });
    }

    @Override
    @CacheGetter(value = "SelfDischargeInDays")
    public void getSelfDischargeDays(final ComponentAbstraction.Callback callback) {
        final DataCenterSelfDischarge selfDischarge = DataCenterSelfDischarge.getInstance();
        selfDischarge.setFlag(true).setDays(0).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                // Unlike the legacy query, this passes the reported day count on without a range
                // check.
                int days = selfDischarge.getDay();
                callback.onSuccess(Integer.valueOf(days));
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) callback.onFailure(DJIBatteryError.getDJIError(ccode));
            }
        });
    }
}
