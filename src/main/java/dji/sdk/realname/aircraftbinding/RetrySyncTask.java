/*
 * Timer task that runs syncObject again for one object, which re-checks the network flag and the
 * object's state before querying.
 */
package dji.sdk.realname.aircraftbinding;

final class RetrySyncTask implements Runnable {

    private final BindingStateCallback owner;
    private final CachedObject object;

    private RetrySyncTask(BindingStateCallback callback, CachedObject object) {
        this.owner = callback;
        this.object = object;
    }

    public static Runnable create(BindingStateCallback callback, CachedObject object){
        return new RetrySyncTask(callback, object);
    }

    @Override
    public void run() {
        owner.manager.syncObject(object);
    }

}
