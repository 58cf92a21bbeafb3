/*
 * Reacts to changes of the flight controller's binding-state value by storing element 0 of the new
 * array as the manager's raw state, only when a serial number is known and real-name is supported.
 * It then starts tracking, which reconciles and publishes, or publishes directly when tracking is
 * already running. Null values and arrays whose first element is not an AircraftBindingState are
 * ignored.
 */
package dji.sdk.realname.aircraftbinding;

import android.text.TextUtils;

import dji.common.realname.AircraftBindingState;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

final class BindingStateChangeListener implements DJIParamAccessListener {
    private final AircraftBindingManager manager;

    private BindingStateChangeListener(AircraftBindingManager manager) {
        this.manager = manager;
    }

    public static DJIParamAccessListener create(AircraftBindingManager manager) {
        return new BindingStateChangeListener(manager);
    }

    @Override
    public void onValueChange(DJISDKCacheKey djisdkCacheKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        if (newValue != null && newValue.getData() != null) {
            if (!TextUtils.isEmpty(manager.serialNumber) && manager.realNameSupported) {
                Object[] rawResult = (Object[]) newValue.getData();
                if (rawResult[0] instanceof AircraftBindingState) {
                    manager.bindingState = (AircraftBindingState) rawResult[0];
                    if (!manager.startTracking()) {
                        manager.publishBindingState();
                    }
                }
            }
        }
    }
}
