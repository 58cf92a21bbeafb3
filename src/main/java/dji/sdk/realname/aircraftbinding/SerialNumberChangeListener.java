/*
 * Keeps the manager's serial number in step with the flight controller: a new value is stored and
 * the binding state refreshed, which may start tracking for that aircraft, while a null value
 * clears the aircraft and stops tracking.
 */
package dji.sdk.realname.aircraftbinding;

import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

final class SerialNumberChangeListener implements DJIParamAccessListener {

    private final AircraftBindingManager manager;

    private SerialNumberChangeListener(AircraftBindingManager manager) {
        this.manager = manager;
    }

    public static DJIParamAccessListener create(AircraftBindingManager manager) {
        return new SerialNumberChangeListener(manager);
    }

    @Override
    public void onValueChange(DJISDKCacheKey djisdkCacheKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        if(newValue != null) {
            // Null data stores a null serial, which TextUtils.isEmpty treats like an empty one, so
            // the state is published as UNKNOWN.
            manager.serialNumber = (String) newValue.getData();
            manager.refreshBindingState();
        } else {
            manager.clearAircraft();
        }
    }
}
