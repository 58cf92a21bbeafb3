/*
 * Fetches a battery's pushed serial number in two chained requests. A device-type request for the
 * battery is sent first, and only when it succeeds is the shared battery active-status instance
 * started with a GET. The serial string is then read back from that same instance. A failure at
 * either stage reaches the caller as a battery error built from the returned code, and a null
 * callback makes both outcomes silent.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.error.DJIBatteryError;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.P3.DataBatteryActiveStatus;
import dji.midware.data.model.common.DataAbstractGetPushActiveStatus;
import dji.midware.data.model.common.DeviceTypeRequest;
import dji.midware.callback.DataCallback;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

public class BatteryPushSnAbstraction extends BaseBatteryAbstraction {
    @Override
    protected void queryPushSN(final ComponentAbstraction.Callback callback, final int index) {
        new DeviceTypeRequest()
                .setDeviceType(DeviceType.BATTERY)
                .start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        // The status object is a singleton, so the value read in onSuccess below
                        // comes from its state after this GET completes.
                        DataBatteryActiveStatus.getInstance()
                                .setType(DataAbstractGetPushActiveStatus.TYPE.GET)
                                .start(new DataCallback() {
                                    @Override
                                    public void onSuccess(Object model) {
                                        String sn = DataBatteryActiveStatus.getInstance().getPushSN();
                                        // Every index except 3 passes the raw string through the
                                        // inherited formatSerialNumber together with the index;
                                        // index 3 returns the string as received.
                                        if (index != 3) {
                                            sn = formatSerialNumber(sn, index);
                                        }
                                        if (callback != null) {
                                            callback.onSuccess(sn);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Ccode ccode) {
                                        if (callback != null) {
                                            callback.onFailure(DJIBatteryError.getDJIError(ccode));
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        if (callback != null) {
                            callback.onFailure(DJIBatteryError.getDJIError(ccode));
                        }
                    }
                });
    }
}
