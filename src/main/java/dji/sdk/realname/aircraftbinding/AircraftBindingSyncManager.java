/*
 * Keeps the binding state of cached aircraft objects in step with the server while the network is
 * usable. start hooks serial-number events and network events, calls resetObjectsToSyncNeeded, and
 * then syncs each object that getFilterObjects returns. syncObject marks an object SYNCING and
 * hands a BindingStateCallback to the API client. That callback either stores the answer or
 * schedules a one-second retry through the shared timer. Sync runs only while networkAvailable is
 * true, and that flag is also forced false while sync is disabled.
 */
package dji.sdk.realname.aircraftbinding;

import dji.common.realname.AircraftBindingState;
import dji.midware.broadcastReceivers.DJINetWorkReceiver;
import dji.midware.util.NetworkChecker;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AircraftBindingSyncManager {

    private static final String TAG = "ServerHandler";
    /**
     * Gates syncObject and is updated only by refreshNetworkState, so it stays false until start
     * or a network event refreshes it.
     */
    private boolean networkAvailable;
    private boolean syncEnabled = true;
    private Subscription timerSubscription;
    private AircraftBindingApiClient bindingClient;
    /**
     * Receives an object's serial after each successful sync, through ObjectSyncTask.
     */
    SnCallback callback;
    private AircraftBindingManager.SerialNumberListener stateListener = SnCallbackForwarder.create(this);

    private AircraftBindingSyncManager() {
    }

    private static class SyncManagerHolder {
        private static final AircraftBindingSyncManager INSTANCE = new AircraftBindingSyncManager();
    }

    public interface SnCallback {
        void onSnChanged(String sn);
    }

    public static AircraftBindingSyncManager getInstance() {
        return SyncManagerHolder.INSTANCE;
    }

    public void start() {
        if (bindingClient == null) {
            bindingClient = new AircraftBindingApiClient();
        }
        AircraftBindingManager.getInstance().setSerialNumberCallback(stateListener);
        registerEventBus();
        // The network flag must be refreshed before syncing, because it starts false and
        // syncObject skips every object while it is false.
        refreshNetworkState();
        CacheObjectManager.getInstance().resetObjectsToSyncNeeded();
        syncPendingObjects();
    }

    protected void setCallback(SnCallback callback) {
        this.callback = callback;
    }

    /**
     * The flag is read only by refreshNetworkState, so a change takes effect at the next start or
     * network event.
     */
    public void setEnabled(boolean enabled){
        syncEnabled = enabled;
    }

    public void stop() {
        unregisterEventBus();
        AircraftBindingManager.getInstance().setSerialNumberCallback(null);
        cancelTimer();
    }

    // Returns true when the effective network state (network up and sync enabled) has changed
    private boolean refreshNetworkState() {
        boolean ret = false;
        boolean isNetworkAvailable = NetworkChecker.isNetworkAvailable();
        if(!syncEnabled){
            isNetworkAvailable = false;
        }
        if (networkAvailable != isNetworkAvailable) {
            networkAvailable = isNetworkAvailable;
            ret = true;
        }
        return ret;
    }

    private void syncPendingObjects() {
        List<CachedObject> objects = CacheObjectManager.getInstance().getFilterObjects();
        if (objects.size() > 0) {
            for (CachedObject object : objects) {
                syncObject(object);
            }
        }
    }

    private void registerEventBus(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    synchronized void syncObject(CachedObject object) {
        if (networkAvailable) {
            boolean needSync = false;
            // Objects already BOUND or SYNCED are skipped; any other object, including one that is
            // already SYNCING, is queried again.
            if (object.aircraftBindingState != AircraftBindingState.BOUND && object.syncState != CacheObjectSyncState.SYNCED) {
                needSync = true;
                object.syncState = CacheObjectSyncState.SYNCING;
            }
            if (needSync) {
                bindingClient.queryBindingState(object.sn, object.location, new BindingStateCallback(this, object));
            }
        }
    }

    /**
     * Only one timer exists at a time: scheduling cancels any pending task, so a newer retry
     * replaces an older one, even for a different object.
     */
    final synchronized void scheduleDelayed(Runnable task, long secs) {
        cancelTimer();
        timerSubscription = Observable.timer(secs, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe(RunnableActionAdapter.create(task));
    }

    private synchronized void cancelTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DJINetWorkReceiver.DJINetWorkStatusEvent event){
        if(refreshNetworkState()){
            // Pending objects are re-queried only when the effective state has just changed to
            // available and resetObjectsToSyncNeeded returns true.
            if(networkAvailable && CacheObjectManager.getInstance().resetObjectsToSyncNeeded()){
                syncPendingObjects();
            }
        }
    }
}
