// Stand-in for the drone SDK's class CachedObject, missing from this repo (the SDK's internals are not available here).
package dji.sdk.realname.aircraftbinding;

import dji.common.model.LocationCoordinate2D;
import dji.common.realname.AircraftBindingState;

/** The binding record of one aircraft, kept by CacheObjectManager (stored as JSON). */
public class CachedObject {
    public String sn;
    public AircraftBindingState aircraftBindingState;
    public CacheObjectSyncState syncState = CacheObjectSyncState.INITIAL;
    public String phoneNum;
    public LocationCoordinate2D location;

    public CachedObject(String sn, AircraftBindingState aircraftBindingState) {
        this.sn = sn;
        this.aircraftBindingState = aircraftBindingState;
    }
}
