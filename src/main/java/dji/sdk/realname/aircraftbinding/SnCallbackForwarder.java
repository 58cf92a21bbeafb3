/*
 * Listens for serial numbers from AircraftBindingManager and starts a sync for the matching cached
 * object; a serial with no cached entry is ignored.
 */
package dji.sdk.realname.aircraftbinding;

final class SnCallbackForwarder implements AircraftBindingManager.SerialNumberListener {

    private final AircraftBindingSyncManager manager;

    private SnCallbackForwarder(AircraftBindingSyncManager manager) {
        this.manager = manager;
    }

    public static AircraftBindingManager.SerialNumberListener create(AircraftBindingSyncManager manager) {
        return new SnCallbackForwarder(manager);
    }

    @Override
    public void onSerialNumberAvailable(String sn) {
        CachedObject object = CacheObjectManager.getInstance().getObjectWithSn(sn);
        if (object != null) {
            manager.syncObject(object);
        }
    }
}
