/*
 * Keeps the aircraft's real-name binding state in step with the flight controller values in the
 * SDK cache and with a locally saved per-serial record from CacheObjectManager, and publishes a
 * derived state to registered listeners. start() reads the serial number and real-name support
 * flag and subscribes to their changes; each change goes through refreshBindingState(), which
 * reads the raw binding value and, once a serial is known and support is on, begins tracking the
 * aircraft location and sync state. syncBindingWithCache() reconciles the local record with the
 * aircraft: a BOUND aircraft has its record dropped and tracking stopped, otherwise a record is
 * created or its stored state is written back to the flight controller. publishBindingState() then
 * maps raw state, network, silent mode and sync state to what listeners see. Several methods
 * synchronize on the single instance, and the listener classes in this package set its
 * package-private fields directly before calling them.
 */
package dji.sdk.realname.aircraftbinding;

import android.text.TextUtils;

import dji.common.error.DJIError;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.model.LocationCoordinate2D;
import dji.common.realname.AircraftBindingState;
import dji.common.util.CommonCallbacks;
import dji.common.util.LocationUtils;
import dji.internal.logics.FeatureFlagLogic;
import dji.internal.util.Util;
import dji.midware.broadcastReceivers.DJINetWorkReceiver;
import dji.midware.util.NetworkChecker;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.threading.ThreadDispatcher;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AircraftBindingManager {

    private static final String TAG = "ServerHandler";

    private AircraftBindingApiClient requester;

    /**
     * 1e-6 degrees: a cached record's coordinates count as different only when latitude or
     * longitude differs from the tracked location by more than this.
     */
    private static final double COORDINATE_EPSILON = Math.pow(10, -6);
    /**
     * 1000 metres: a new fix replaces the tracked location only when it lies farther than this
     * from it, so a 500 m drift is ignored and a 1500 m move is adopted.
     */
    private static final double DISTANCE_THRESHOLD_METERS = Math.pow(10, 3);

    /**
     * Empty means no aircraft is known; publishBindingState then reports UNKNOWN.
     * SerialNumberChangeListener writes this field directly.
     */
    String serialNumber = "";
    /**
     * Told the current serial number, on a dispatched task, whenever the local record set changes
     * through notifyCallback.
     */
    SerialNumberListener serialNumberCallback;
    /**
     * Holds the raw value read from the flight controller until publishBindingState overwrites it
     * with the derived state.
     */
    AircraftBindingState bindingState = AircraftBindingState.UNKNOWN;
    boolean realNameSupported;
    /**
     * Guards against registering bindingStateListener twice with the cache.
     */
    private boolean listeningBindingState;
    /**
     * The (Double.MIN_VALUE, Double.MIN_VALUE) pair marks "no fix yet"; isLocationUnknown checks
     * for it, and resetLocation restores it.
     */
    private LocationCoordinate2D aircraftLocation = new LocationCoordinate2D(Double.MIN_VALUE, Double.MIN_VALUE);
    /**
     * Mirrors the feature flag; while true, unbound and unknown stored states are turned into
     * NOT_REQUIRED.
     */
    boolean silentMode;

    private DJISDKCacheKey bindingStateKey = KeyHelper.getFlightControllerKey("BindingState");
    private DJISDKCacheKey serialNumberKey = KeyHelper.getFlightControllerKey("SerialNumber");
    private DJISDKCacheKey realNameSupportedKey = KeyHelper.getFlightControllerKey("RealNameSupported");
    private DJISDKCacheKey aircraftLocationKey = KeyHelper.getFlightControllerKey("AircraftLocation");
    /**
     * Sync state of the local record for the current serial; UNKNOWN makes syncBindingWithCache
     * create a new record instead of reading one.
     */
    private CacheObjectSyncState syncState = CacheObjectSyncState.UNKNOWN;
    /**
     * Combined with network availability in isSyncAllowed; while false, unbound aircraft are
     * published as UNBOUND_BUT_CANNOT_SYNC.
     */
    private boolean enabled = true;

    /**
     * Copy-on-write lets publishBindingState iterate while other threads add or remove listeners
     * without a ConcurrentModificationException.
     */
    private final List<AircraftBindingState.AircraftBindingStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * True while tracking; startTracking returns false when already set, and callers then only
     * publish.
     */
    private boolean started;

    private DJIParamAccessListener realNameSupportedListener = new DJIParamAccessListener() {
        @Override
        public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
            if (newValue != null) {
                realNameSupported = ExtensionUtil.toBoolean(newValue.getData());
                refreshBindingState();
            } else {
                // A null value is treated as the aircraft going away: serial and state are cleared
                // and tracking stops.
                clearAircraft();
            }
        }
    };

    private DJIParamAccessListener serialNumberListener = SerialNumberChangeListener.create(this);

    private DJIParamAccessListener bindingStateListener = BindingStateChangeListener.create(this);

    private DJIParamAccessListener locationListener = LocationChangeListener.create(this);


    private FeatureFlagLogic.FeatureFlagListner silentModeListener = SilentModeListener.create(this);

    /**
     * Registered with AircraftBindingSyncManager only while tracking; refreshSyncState ignores
     * serials other than the current one.
     */
    private AircraftBindingSyncManager.SnCallback currentAircraftListener = new AircraftBindingSyncManager.SnCallback() {
        @Override
        public void onSnChanged(String sn) {
            refreshSyncState(sn);
        }
    };

    /**
     * The holder class is loaded on the first call, so the JVM's class initialisation creates the
     * one instance lazily and exactly once.
     */
    public static AircraftBindingManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AircraftBindingManager() {

    }

    private static class InstanceHolder {
        private static final AircraftBindingManager INSTANCE = new AircraftBindingManager();
    }

    /**
     * Order matters: silentMode is read before anything publishes, and the serial and support flag
     * are loaded before refreshBindingState uses them.
     */
    public void start() {
        // Re-enables syncing, so a setEnabled(false) made before a restart does not carry over.
        enabled = true;
        registerEventBus();
        registerFeatureFlags();

        startListeningSerialNumber();

        startListeningRealNameSupport();

        refreshBindingState();
    }

    /**
     * Listeners are cleared first, so the publish done inside stopTracking reaches no one.
     */
    public void stop() {
        unregisterEventBus();
        clearListeners();
        unregisterFeatureFlags();
        stopListeningSerialNumber();
        stopListeningRealNameSupport();
        stopTracking();
        stopListeningBindingState();
    }

    public void bind(final CommonCallbacks.CompletionCallback callback) {

            // Writes [BOUND, ""] straight to the flight controller; unlike unbind, no server
            // request is made.
            writeBindingValue(new Object[] {AircraftBindingState.BOUND, ""}, callback);
    }

    public void unbind(final CommonCallbacks.CompletionCallback callback) {
        // INITIAL with an empty phone number is what the flight controller receives on both the
        // online and offline paths.
        final Object[] value = new Object[] {AircraftBindingState.INITIAL, ""};
        // Online, the server unbind for the current serial runs first; its result, error or not,
        // is ignored and the local write and reset follow either way.
        if (NetworkChecker.isNetworkAvailable()) {
            // The API client is created on first use and reused for later unbind calls.
            if (this.requester == null) {
                this.requester = new AircraftBindingApiClient();
            }
            this.requester.unbind(this.serialNumber, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    writeBindingValue(value, callback);
                    // Marks the local record INITIAL and SYNC_NEEDED; this runs right after the
                    // write is started, not after it completes.
                    resetCachedBinding();
                }
            });
        } else {
            writeBindingValue(value, callback);
            resetCachedBinding();
        }
    }

    protected void setSerialNumberCallback(SerialNumberListener serialNumberCallback) {
        this.serialNumberCallback = serialNumberCallback;
    }

    /**
     * Writes state and phone number to the flight controller; on success the state is adopted only
     * if the aircraft's serial is still sn, since the serial can change while the write is
     * pending.
     */
    private void pushBindingState(final AircraftBindingState state, final String phoneNumber, final String sn) {
        writeBindingValue(new Object[] {state, phoneNumber}, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError == null) {
                    if (sn.equals(serialNumber)) {
                        bindingState = state;
                    }
                    // A BOUND aircraft no longer needs its local record, so it is removed, saved
                    // and the serial callback told.
                    if (state == AircraftBindingState.BOUND) {
                        CacheObjectManager.getInstance().removeObjectWithSN(sn);
                        CacheObjectManager.getInstance().save();
                        notifyCallback();
                    }
                }
            }
        });
    }

    /**
     * updateState false, used by startTracking, forces the cached-record check even when the
     * location did not move; true, used by the location listener, checks only after a move of more
     * than 1000 m.
     */
    synchronized void updateLocation(DJISDKCacheParamValue newValue, boolean updateState) {
        boolean changed = !updateState;
        LocationCoordinate3D location = null;
        LocationCoordinate2D newLocation = null;
        if(newValue != null && newValue.getData() != null) {
            // The cache data is read as a 3D coordinate and only latitude and longitude are kept;
            // a null value leaves newLocation null, which isSignificantMove rejects.
            location = (LocationCoordinate3D) newValue.getData();
            newLocation = new LocationCoordinate2D(location.getLatitude(), location.getLongitude());
        }

        if (isSignificantMove(newLocation)) {
            aircraftLocation = newLocation;
            changed = true;
        }

        // Nothing is compared until a real fix exists.
        if (changed && !isLocationUnknown()) {
            boolean found = false;
            // With UNKNOWN sync state no record has been found yet, so there is nothing to update.
            if (syncState != CacheObjectSyncState.UNKNOWN) {
                CachedObject cachedObject = CacheObjectManager.getInstance().getObjectWithSn(serialNumber);
                // Example: a record at latitude 10.0000000 and a fix at 10.0000020 differ by 2e-6
                // > 1e-6, so the record gets the new location and must be resynced.
                if (cachedObject != null
                        && (Math.abs(cachedObject.location.getLatitude() - aircraftLocation.getLatitude()) > COORDINATE_EPSILON
                        || Math.abs(cachedObject.location.getLongitude() - aircraftLocation.getLongitude()) > COORDINATE_EPSILON)) {
                    cachedObject.location = aircraftLocation;
                    cachedObject.syncState = CacheObjectSyncState.SYNC_NEEDED;
                    CacheObjectManager.getInstance().save();
                    found = true;
                }

                // A record that was fully synced is dropped back to SYNC_NEEDED, which makes
                // publishBindingState report unbound aircraft as UNBOUND_BUT_CANNOT_SYNC.
                if (found && syncState == CacheObjectSyncState.SYNCED) {
                    syncState = CacheObjectSyncState.SYNC_NEEDED;
                }
            }

            if (found) {
                notifyCallback();
            }
        }
    }

    /**
     * Re-reads the record's sync state for the current serial only, using UNKNOWN when no record
     * exists; on a change it reconciles if the flight controller has a binding value, otherwise it
     * just republishes.
     */
    private synchronized void refreshSyncState(String sn) {
        if (TextUtils.isEmpty(this.serialNumber) || !this.serialNumber.equals(sn)) {
            return;
        }

        boolean needSyncUpdate = false;
        CacheObjectSyncState newSyncState = CacheObjectSyncState.UNKNOWN;
        CachedObject cachedObject = CacheObjectManager.getInstance().getObjectWithSn(this.serialNumber);
        if(cachedObject != null) {
            newSyncState = cachedObject.syncState;
        }
        if (newSyncState != this.syncState) {
            this.syncState = newSyncState;
            needSyncUpdate = true;
        }

        if (needSyncUpdate) {
            DJISDKCacheParamValue bindingStateValue = DJISDKCache.getInstance().getAvailableValue(bindingStateKey);
            if(bindingStateValue != null) {
                syncBindingWithCache();
            } else {
                publishBindingState();
            }
        }
    }

    private void writeBindingValue(Object[] object, CommonCallbacks.CompletionCallback callback) {
        // The value array is [binding state, phone number]; the caller's callback is passed
        // through Util.getDefaultSetCallback.
        DJISDKCache.getInstance().setValue(KeyHelper.getFlightControllerKey("BindingState"),  object, Util.getDefaultSetCallback(callback));
    }



    // True when the new location is known and either no location was known before or it moved past the threshold.
    private boolean isSignificantMove(LocationCoordinate2D newLocation) {
        return (newLocation == null) ? false : (isLocationUnknown()) ? true : LocationUtils.getDistanceInMeterFromTwoGPSLocations(aircraftLocation.getLatitude(), aircraftLocation.getLongitude(), newLocation.getLatitude(), newLocation.getLongitude()) > DISTANCE_THRESHOLD_METERS;
    }

    /**
     * Does nothing when no local record exists for the current serial.
     */
    private void resetCachedBinding() {
        CachedObject co = CacheObjectManager.getInstance().getObjectWithSn(this.serialNumber);
        if(co != null) {
            co.aircraftBindingState = AircraftBindingState.INITIAL;
            co.syncState = CacheObjectSyncState.SYNC_NEEDED;
            CacheObjectManager.getInstance().save();
        }
    }

    private void clearListeners() {
        if (!this.listeners.isEmpty()) {
            this.listeners.clear();
        }
    }

    private void registerEventBus() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * An empty serial makes any later publish report UNKNOWN; stopTracking publishes in both of
     * its branches, so listeners see this at once.
     */
    final synchronized void clearAircraft() {
        serialNumber = "";
        bindingState = AircraftBindingState.UNKNOWN;
        stopTracking();
    }

    /**
     * Network changes alter isSyncAllowed, so the derived state is recomputed on an EventBus
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DJINetWorkReceiver.DJINetWorkStatusEvent event) {
        publishBindingState();
    }

    private boolean isSyncAllowed() {
        return NetworkChecker.isNetworkAvailable() && this.enabled;
    }

    /**
     * Unknown covers three cases: no object, the "no fix" sentinel pair, or a coordinate the class
     * itself reports as invalid.
     */
    private boolean isLocationUnknown() {
        return this.aircraftLocation == null
                || this.aircraftLocation.equals(new LocationCoordinate2D(Double.MIN_VALUE, Double.MIN_VALUE))
                || !this.aircraftLocation.isValid();
    }

    private void registerFeatureFlags() {
        // The current flag is read before subscribing, so silentMode is correct even if no update
        // ever arrives.
        this.silentMode = FeatureFlagLogic.getInstance().isSilentMode();
        FeatureFlagLogic.getInstance().addFeatureFlagListener(silentModeListener);
    }

    private void unregisterFeatureFlags() {
        FeatureFlagLogic.getInstance().removeListener(silentModeListener);
    }

    private void startListeningSerialNumber() {
        // Subscribing before reading the available value means an update arriving in between is
        // not lost; a null available value keeps the previous serial.
        DJISDKCache.getInstance().startListeningForUpdates(serialNumberKey, serialNumberListener, false);

        DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(serialNumberKey);
        if(value != null) {
            this.serialNumber = (String)value.getData();
        }
    }

    private void stopListeningSerialNumber() {
        DJISDKCache.getInstance().stopListening(serialNumberListener);
    }

    private void startListeningRealNameSupport() {
        // Same subscribe-then-read order as for the serial number; with no available value the
        // previous flag stays.
        DJISDKCache.getInstance().startListeningForUpdates(realNameSupportedKey, realNameSupportedListener, false);

        DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(realNameSupportedKey);
        if(value != null) {
            this.realNameSupported = ExtensionUtil.toBoolean(value.getData());
        }
    }

    private void stopListeningRealNameSupport() {
        DJISDKCache.getInstance().stopListening(realNameSupportedListener);
    }

    /**
     * Forces the next location update to be adopted, because isSignificantMove treats an unknown
     * location as always moved.
     */
    private void resetLocation() {
        aircraftLocation = new LocationCoordinate2D(Double.MIN_VALUE, Double.MIN_VALUE);
        syncState = CacheObjectSyncState.UNKNOWN;
    }

    /**
     * Duplicates are ignored, so each listener receives one update per publish.
     */
    public void addListener(AircraftBindingState.AircraftBindingStateListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    private void notifyCallback() {
        if (serialNumberCallback != null) {
            // Only dispatched when a callback is set; SerialNumberNotifier checks again when it
            // runs.
            ThreadDispatcher.dispatch(SerialNumberNotifier.create(this), false);
        }
    }

    final synchronized void refreshBindingState() {
        // Runs on every refresh because stopTracking unregisters the binding-state listener, and
        // this is the only place that registers it again.
        startListeningBindingState();
        DJISDKCacheParamValue bindingStateParamValue = DJISDKCache.getInstance().getAvailableValue(bindingStateKey);
        // Without a serial, support or a cached binding value, only publishing is needed, yielding
        // UNKNOWN, NOT_SUPPORTED or the current state.
        if (TextUtils.isEmpty(serialNumber) || !realNameSupported || bindingStateParamValue == null) {
            publishBindingState();
        } else {
            Object[] arrValue = null;
            if(bindingStateParamValue != null) {
                arrValue = (Object[])bindingStateParamValue.getData();
            }
            // Element 0 of the cached array is the raw state; anything else counts as UNKNOWN.
            if (arrValue != null && arrValue[0] instanceof AircraftBindingState) {
                bindingState = (AircraftBindingState) arrValue[0];
            } else {
                bindingState = AircraftBindingState.UNKNOWN;
            }
            // startTracking reconciles and publishes itself; when tracking is already running it
            // returns false and the state is published here.
            if( !startTracking()) {
                publishBindingState();
            }
        }
    }

    private void startListeningBindingState() {
        if(!listeningBindingState) {
            DJISDKCache.getInstance().startListeningForUpdates(bindingStateKey, bindingStateListener, false);
            listeningBindingState = true;
        }
    }

    /**
     * Steps run in order: reset location so the first fix is adopted, register the sync callback,
     * load the record's sync state, subscribe to location before reading it, force the
     * cached-location check, then reconcile. Returns true only if this call started tracking.
     */
    final synchronized boolean startTracking() {
        if (started) {
            return false;
        }

        started = true;
        resetLocation();
        AircraftBindingSyncManager.getInstance().setCallback(currentAircraftListener);

        CachedObject co = CacheObjectManager.getInstance().getObjectWithSn(serialNumber);
        if (co == null) {
            syncState = CacheObjectSyncState.UNKNOWN;
        } else {
            syncState = co.syncState;
        }

        DJISDKCache.getInstance().startListeningForUpdates(aircraftLocationKey, locationListener, false);

        updateLocation(DJISDKCache.getInstance().getAvailableValue(aircraftLocationKey), false);

        syncBindingWithCache();

        return true;
    }

    private void stopTracking() {
        // Not tracking: only a publish is needed.
        if (!started) {
            publishBindingState();
        } else {
            started = false;
            // Clears the sync callback, location listener and binding-state listener registered
            // while tracking, then publishes.
            AircraftBindingSyncManager.getInstance().setCallback(null);
            DJISDKCache.getInstance().stopListening(this.locationListener);
            stopListeningBindingState();
            publishBindingState();
        }
    }

    private void stopListeningBindingState() {
        if(listeningBindingState) {
            DJISDKCache.getInstance().stopListening(bindingStateListener);
            listeningBindingState = false;
        }
    }

    /**
     * A BOUND aircraft drops its local record, notifying only if a record was actually removed,
     * and stops tracking. Otherwise the record is created when syncState is UNKNOWN, or its stored
     * state is compared with the aircraft's and pushed if it differs; the derived state is
     * published in both non-BOUND cases.
     */
    final synchronized void syncBindingWithCache() {
        if (this.bindingState == AircraftBindingState.BOUND) {
            if(CacheObjectManager.getInstance().removeObjectWithSN(serialNumber)) {
                CacheObjectManager.getInstance().save();
                notifyCallback();
            }
            stopTracking();
        } else {
            switch (syncState) {
                case UNKNOWN:
                    // The new record takes the current serial, raw state and tracked location,
                    // possibly still the "no fix" sentinel.
                    CachedObject co = new CachedObject(this.serialNumber, this.bindingState);
                    co.location = aircraftLocation;
                    CacheObjectManager.getInstance().addObject(co);
                    CacheObjectManager.getInstance().save();
                    notifyCallback();
                    break;
                case INITIAL:
                case SYNC_NEEDED:
                case SYNCED:
                    AircraftBindingState boundRequestState = AircraftBindingState.UNKNOWN;
                    String boundRequestSPhoneNum = "";
                    // With no record the requested state stays UNKNOWN and nothing is pushed
                    // unless silent mode applies.
                    if(CacheObjectManager.getInstance().getObjectWithSn(serialNumber) != null) {
                        boundRequestState = CacheObjectManager.getInstance().getObjectWithSn(serialNumber).aircraftBindingState;
                        boundRequestSPhoneNum = CacheObjectManager.getInstance().getObjectWithSn(serialNumber).phoneNum;
                        if(boundRequestSPhoneNum == null) {
                            boundRequestSPhoneNum = "";
                        }
                    }

                    // Example: silent mode, stored state UNBOUND, raw state UNBOUND: the request
                    // becomes NOT_REQUIRED with the feature-flag phone number and is pushed, since
                    // it differs from UNBOUND.
                    if(this.silentMode && (boundRequestState == AircraftBindingState.UNBOUND
                            || boundRequestState == AircraftBindingState.UNBOUND_BUT_CANNOT_SYNC
                            || boundRequestState == AircraftBindingState.UNKNOWN)) {
                        boundRequestState = AircraftBindingState.NOT_REQUIRED;
                        boundRequestSPhoneNum = FeatureFlagLogic.getInstance().getPhoneNum();
                    }

                    // An UNKNOWN request is never written, and an equal state needs no write.
                    if(boundRequestState != AircraftBindingState.UNKNOWN && bindingState != boundRequestState){
                        pushBindingState(boundRequestState, boundRequestSPhoneNum, serialNumber);
                    }
                    break;
            }
            publishBindingState();
        }
    }

    /**
     * Priority: no serial gives UNKNOWN, no support gives NOT_SUPPORTED, UNKNOWN stays UNKNOWN.
     * UNBOUND and UNBOUND_BUT_CANNOT_SYNC map to NOT_REQUIRED in silent mode, to UNBOUND only when sync is allowed and
     * SYNCED, and otherwise to UNBOUND_BUT_CANNOT_SYNC. Other states pass through unchanged.
     */
    final synchronized void publishBindingState() {
        AircraftBindingState calculatedBindingState = this.bindingState;
        if (TextUtils.isEmpty(serialNumber)) {
            calculatedBindingState = AircraftBindingState.UNKNOWN;
        } else if (!realNameSupported) {
            calculatedBindingState = AircraftBindingState.NOT_SUPPORTED;
        } else if (TextUtils.isEmpty(serialNumber) || this.bindingState == AircraftBindingState.UNKNOWN) {
            calculatedBindingState = AircraftBindingState.UNKNOWN;
        } else {
            switch (this.bindingState) {
                case INITIAL:
                    calculatedBindingState = AircraftBindingState.INITIAL;
                    break;
                case BOUND:
                    calculatedBindingState = AircraftBindingState.BOUND;
                    break;
                case NOT_REQUIRED:
                    calculatedBindingState = AircraftBindingState.NOT_REQUIRED;
                    break;
                case UNBOUND:
                case UNBOUND_BUT_CANNOT_SYNC:
                    if(this.silentMode) {
                        calculatedBindingState = AircraftBindingState.NOT_REQUIRED;
                    } else if (isSyncAllowed() && syncState == CacheObjectSyncState.SYNCED) {
                        calculatedBindingState = AircraftBindingState.UNBOUND;
                    } else {
                        calculatedBindingState = AircraftBindingState.UNBOUND_BUT_CANNOT_SYNC;
                    }
                    break;
                default:
                    break;
            }
        }

        // The derived value replaces the raw one, so bindingState holds the published state until
        // a new raw value arrives.
        if (calculatedBindingState != this.bindingState) {
            this.bindingState = calculatedBindingState;
        }

        // Each listener gets its own dispatched task, which reads bindingState when it runs rather
        // than the value computed here.
        if (!listeners.isEmpty()) {
            for (final AircraftBindingState.AircraftBindingStateListener listener : listeners) {
                if (listener != null) {
                    ThreadDispatcher.dispatch(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onUpdate(bindingState);
                            }
                        }
                    }, false);
                }
            }
        }
    }

    public boolean removeListener(AircraftBindingState.AircraftBindingStateListener listener) {
        return this.listeners.remove(listener);
    }

    /**
     * Returns the last value held: the derived state after a publish, or a raw value set by a
     * listener or a successful write before the next publish.
     */
    public AircraftBindingState getBindingState() {
        return bindingState;
    }

    /**
     * Receives the current serial number whenever the local records change; set through
     * setSerialNumberCallback.
     */
    public interface SerialNumberListener {
        void onSerialNumberAvailable(String sn);
    }

    /**
     * Only read by isSyncAllowed; the published state changes at the next publish, not here.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
