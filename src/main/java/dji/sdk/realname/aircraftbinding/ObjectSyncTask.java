/*
 * Runnable posted after a successful sync that passes the object's serial to the sync manager's
 * callback. It reads the callback when it runs and skips the call if none is set.
 */
package dji.sdk.realname.aircraftbinding;

final class ObjectSyncTask implements Runnable {

    private final BindingStateCallback owner;
    private final CachedObject object;

    private ObjectSyncTask(BindingStateCallback owner, CachedObject object) {
        this.owner = owner;
        this.object = object;
    }

    public static Runnable create(BindingStateCallback callback, CachedObject object) {
        return new ObjectSyncTask(callback, object);
    }

    @Override
    public void run() {
        if(owner.manager.callback!=null) {
            owner.manager.callback.onSnChanged(object.sn);
        }
    }

}
