/*
 * Sets and reads the SelfDischargeInDays value through separate set and query messages, keeping it
 * within 1 to 10 days in both directions. The setter rejects anything outside that range before
 * sending, and the getter replaces an out-of-range reply.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.error.DJIBatteryError;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataCenterGetSelfDischarge;
import dji.midware.data.model.P3.SetSelfDischarge;
import dji.midware.callback.DataCallback;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

public class LegacySelfDischargeAbstraction extends BaseBatteryAbstraction {
    @Override
    @CacheSetter(value = "SelfDischargeInDays")
    public void setSelfDischargeDays(Integer days, final ComponentAbstraction.Callback callback) {
        // days is unboxed here, so it must not be null; the bounds are inclusive, so 1 and 10 are
        // sent, while 0 and 11 fail with INVALID_PARAM, or return silently when there is no
        // callback.
        int aday = days;
        if (aday < 1 || aday > 10){
            if (callback == null) return;
            callback.onFailure(DJIBatteryError.getDJIError(Ccode.INVALID_PARAM));
            return;
        }

        SetSelfDischarge setSelfDischarge = new SetSelfDischarge();
        // Mode 0 is sent together with the duration in a single message; success carries no value.
        setSelfDischarge.setMode(0);
        setSelfDischarge.setDuration(aday).start(new DataCallback() {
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
        final DataCenterGetSelfDischarge query = new DataCenterGetSelfDischarge();
        query.setEncrypt(0);
        query.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                int days = query.getDay();
                // Fall back to 7 days when the reported value is out of range
                if(days < 1 || days > 10) {
                    // For example, a reply of 0 or 12 reaches the caller as 7, while 10 passes
                    // through unchanged.
                    days = 7;
                }

                callback.onSuccess(Integer.valueOf(days));
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) callback.onFailure(DJIBatteryError.getDJIError(ccode));
            }
        });

    }
}
