/*
 * Forwards aircraft location updates from the SDK cache to the manager's updateLocation with
 * updateState true, so a new fix is adopted only after a move of more than the manager's distance
 * threshold. Null values are dropped here and never reach the manager.
 */
package dji.sdk.realname.aircraftbinding;

import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

final class LocationChangeListener implements DJIParamAccessListener {

    private final AircraftBindingManager manager;

    private LocationChangeListener(AircraftBindingManager manager) {
        this.manager = manager;
    }

    public static DJIParamAccessListener create(AircraftBindingManager manager) {
        return new LocationChangeListener(manager);
    }

    @Override
    public void onValueChange(DJISDKCacheKey djisdkCacheKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        if(newValue != null) {
            manager.updateLocation(newValue, true);
        }
    }
}
