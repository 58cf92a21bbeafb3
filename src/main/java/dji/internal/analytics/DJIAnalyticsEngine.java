/*
 * Collects analytics events from the whole SDK, stamps them with headers and pushes them into a
 * local event cache, which in turn signals when a batch is ready to upload to the analytics
 * server. init must run before anything is recorded: it wires the cache flush listener, the SDK
 * cache interaction listener, the crash listener and a product connection listener, and only then
 * marks the engine as initialised. When the cache reports a flush is ready, the engine reads the
 * cached events and uploads them unless an upload is already running. A successful upload records
 * an audit event and removes the uploaded events from the cache; a failure retries while the
 * timeout helper allows it. Feature flags from the server can switch analytics on or off and
 * resize batches and the cache, and destroy flushes and tears everything down.
 */
package dji.internal.analytics;

import android.content.Context;
import android.text.TextUtils;

import dji.common.bus.UILibEventBus;
import dji.common.flightcontroller.FlightControllerState;
import dji.internal.analytics.cache.EventManager;
import dji.internal.analytics.helper.DJIAnalyticsFlightStatusManager;
import dji.internal.analytics.helper.DJIAnalyticsHeaderManager;
import dji.internal.analytics.helper.DJIAnalyticsTimeOutHelper;
import dji.internal.analytics.listener.DJIAnalyticsCacheInteractionListener;
import dji.internal.analytics.listener.DJIAnalyticsEventListener;
import dji.internal.analytics.listener.ProductLifecycleListener;
import dji.internal.logics.ThrottlingManager;
import dji.internal.network.AnalyticsServerClient;
import dji.internal.network.DJIAnalyticsEvent;
import dji.internal.network.DJIFeatureFlags;
import dji.internal.network.FeatureFlagsCallbacks;
import dji.log.DJILog;
import dji.midware.config.environment.EnvironmentManager;
import dji.publics.DJIObject.DJICrashHandler;
import dji.sdk.base.BaseProduct;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import retrofit2.Response;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton; all state below is per-process and is reset by init and cleared by
 * destroy rather than by creating new instances.
 */
public class DJIAnalyticsEngine {

    private static final String TAG = DJIAnalyticsEngine.class.getSimpleName();

    /**
     * Holder idiom: JVM class initialisation runs the private constructor exactly once, on the
     * first call to getInstance, without explicit locking.
     */
    private static class InstanceHolder {
        private static final DJIAnalyticsEngine INSTANCE = new DJIAnalyticsEngine();
    }

    /**
     * Master switch, initially true. init, updateConfigBasedOnFlags and destroy rewrite it, and
     * track, trackRefreshProductConnectionStatus and the upload path check it. It is atomic
     * because track can be called from any thread, including the computation-scheduler subscriber
     * set up in the constructor.
     */
    private static AtomicBoolean isEnabled = new AtomicBoolean(true);
    public final static String DEFAULT_STRING_VALUE = "N/A";

    //region Event names
    public final static String ACTION_EVENT_NAME = "Action";
    public final static String CALLBACK_EVENT_NAME = "Callback";
    public final static String GETTER_EVENT_NAME = "PropertyGet";
    public final static String SETTER_EVENT_NAME = "PropertySet";
    public final static String FLIGHT_START_EVENT = "FlightStart";
    public final static String FLIGHT_END_EVENT = "FlightEnd";
    public final static String MISSION_START_EVENT = "MissionStart";
    public final static String MISSION_STOP_EVENT = "MissionStop";
    public final static String MISSION_PAUSE_EVENT = "MissionPause";
    public final static String MISSION_RESUME_EVENT = "MissionResume";
    public final static String MISSION_FINISH_EVENT = "MissionFinish";
    public final static String MISSION_UPLOAD_EVENT = "MissionUpload";
    public final static String MISSION_DOWNLOAD_EVENT = "MissionDownload";
    public final static String WAYPOINT_REACHED_EVENT = "WaypointReached";
    /**
     * Audit events about the analytics pipeline itself; the upload-attempt event is recorded in
     * the upload success callback below.
     */
    public final static String ANALYTICS_CHUNK_SAVE_ATTEMPT_EVENT_NAME = "AnalyticsChunkSaveAttempt";
    public final static String ANALYTICS_CHUNK_UPLOAD_ATTEMPT_EVENT_NAME = "AnalyticsChunkUploadAttempt";
    public final static String DEPRECATED_EVENT_NAME = "DeprecatedCall";
    public final static String FIRMWARE_DETECTED_EVENT_NAME = "FirmwareDetected";
    public final static String REGISTERED_SESSION_START_EVENT_NAME = "RegisteredSessionStart";
    public final static String REGISTERED_SESSION_END_EVENT_NAME = "RegisteredSessionEnd";
    public final static String CONNECTED_SESSION_START_EVENT_NAME = "ConnectedSessionStart";
    public final static String CONNECTED_SESSION_END_EVENT_NAME = "ConnectedSessionEnd";
    public final static String DISABLE_COUNTRY_CODE_EVENT_NAME = "DisableCountryCode";

    //endregion

    //region Extra keys for basic events
    public final static String DEPRECATED_EXTRA_KEY = "methodName";
    public final static String ACTION_EXTRA_KEY = "actionName";
    public final static String GETTER_EXTRA_KEY = "propertyName";
    /**
     * Same key string as GETTER_EXTRA_KEY; getter and setter events are told apart only by their
     * event names.
     */
    public final static String SETTER_EXTRA_KEY = "propertyName";
    public final static String ERROR_CODE_PROPERTY_KEY = "errorCode";
    public final static String ERROR_DESCRIPTION_PROPERTY_KEY = "errorDescription";
    public final static String IS_SUCCESSFUL_PROPERTY_KEY = "isSuccessful";
    public final static String HTTP_STATUS_CODE = "HTTPStatusCode";
    public final static String EVENT_COUNT = "eventCount";
    public final static String NETWORKING_ENABLED = "networkingEnabled";
    public final static String DISK_PERSISTENCE_ENABLED = "diskPersistenceEnabled";
    public final static String SAVE_SUCCESSFUL = "saveSuccessful";
    public final static String RETRY_INTERVAL = "retryInterval";
    public final static String CURRENT_CACHE_SIZE = "currentCacheSize";
    public final static String IS_SIMULATOR_ENABLED = "isSimulatorEnabled";
    public final static String VIA_PERIODIC_CACHE_FLUSH = "viaPeriodicCacheFlush";
    public final static String OS_VERSION_KEY = "deviceOperatingSystemVersion";
    public final static String DEVICDE_MODEL_KEY = "deviceModel";
    //endregion

    //region Extra keys for waypoint event
    public final static String AIRCRAFT_BATTER_LEVEL_EXTRA_KEY = "aircraftBatteryLevel";
    public final static String REMOTE_CONTROLLER_BATTER_LEVEL_EXTRA_KEY = "remoteControllerBatteryLevel";
    public final static String NUMBER_OF_SATELLITES_FROM_AIRCRAFT_EXTRA_KEY = "aircraftNumberOfGPSSatellites";
    public final static String NUMBER_OF_SATELLITES_FROM_RC_EXTRA_KEY = "remoteControllerNumberOfGPSSatellites";
    public final static String MISSION_IS_NULL_NO_ACTION = "isMissionNullWithoutActionTaken";
    //endregion

    // Network upload results
    private static final String EVENT_UPLOAD_SUCCESS = "Upload success";
    private static final String EVENT_UPLOAD_FAILED = "Upload failed";
    private static final String EVENT_UPLOAD_RETRY = "Upload failed, but retrying";

    //region Extra keys for flight status
    public final static String AIRCRAFT_BATTERY_LEVEL_EXTRA_KEY = "aircraftBatteryLevel";
    public final static String RC_BATTERY_LEVEL_EXTRA_KEY = "remoteControllerBatteryLevel";
    public final static String TOTAL_FLIGHT_DISTANCE_EXTRA_KEY = "totalFlightDistance";
    public final static String FLIGHT_MODES_EXTRA_KEY = "flightModes";
    public final static String DID_VERY_LOW_BATTERY_WARNING_TRIGGER_EXTRA_KEY = "didVeryLowBatteryWarningTrigger";
    public final static String DID_LOW_BATTERY_WARNING_LEVELS_TRIGGER_EXTRA_KEY = "didLowBatteryWarningLevelsTrigger";
    public final static String DID_AIRCRAFT_GO_HOME_EXTRA_KEY = "didAircraftCompleteGoHome";
    public final static String MINIMUM_ALTITUDE_EXTRA_KEY = "minimumAltitude";
    public final static String MAXIMUM_ALTITUDE_EXTRA_KEY = "maximumAltitude";
    public final static String AVERAGE_ALTITUDE_EXTRA_KEY = "averageAltitude";
    public final static String MINIMUM_VERTICAL_VELOCITY_EXTRA_KEY = "minimumVerticalVelocity";
    public final static String MAXIMUM_VERTICAL_VELOCITY_EXTRA_KEY = "maximumVerticalVelocity";
    public final static String AVERAGE_HORIZONTAL_VELOCITY_EXTRA_KEY = "averageHorizontalPlanarVelocity";
    public final static String MAXIMUM_HORIZONTAL_VELOCITY_EXTRA_KEY = "maximumHorizontalPlanarVelocity";
    public final static String DISCONNECTS_COUNT_EXTRA_KEY = "disconnectsCount";
    public final static String AIRCRAFT_DISPLACEMENT_EXTRA_KEY = "aircraftDisplacement";
    public final static String FLIGHT_TIME_EXTRA_KEY = "totalFlightTime";
    public final static String FLIGHT_ENDING_TYPE_EXTRA_KEY = "flightEndingType";
    public final static String FLIGHT_MODE_EXTRA_KEY = "flightMode";
    public final static String FLIGHT_MODE_TYPE_EXTRA_KEY = "flightModeType";
    public final static String TIME_ACTIVATED_EXTRA_KEY = "flightModeTimeActivated";
    public final static String DISCONNECT_DURATIONS_EXTRA_KEY = "disconnectDurations";
    public final static String DISCONNECT_START_TIME_EXTRA_KEY = "disconnectStartTime";
    public final static String DISCONNECT_DURATION_EXTRA_KEY = "disconnectDuration";
    //endregion

    //region Categories
    public static final String ANALYTICS_CATEGORY = "Analytics";
    public static final String FLIGHT_CATEGORY = "Flight";
    public static final String SESSION_EVENT_CATEGORY = "Session";
    public static final String SETTINGS_CATEGORY = "Settings";
    public static final String FIRMWARE_DETECTED_CATEGORY = "Firmware";
    //endregion

    private BaseProduct product;
    /**
     * Last connection state seen; trackRefreshProductConnectionStatus acts only when a new value
     * differs from this one. init resets it to false.
     */
    private boolean isProductConnected = false;
    /**
     * Set true only as the last step of init and false as the first step of destroy, so track
     * drops events while wiring is incomplete or being removed.
     */
    private boolean isAnalyticsEngineInited = false; //Flag to mark if the engine already inited

    //region The engine definition
    private EventManager databaseEngine;
    /**
     * Obtained from the event manager in init; track pushes each event into it with onNext, and
     * destroy completes it.
     */
    private PublishSubject<DJIAnalyticsEvent> databaseEngineSubject;

    private AnalyticsServerClient serverEngine = null;

    //endregion

    private boolean isSendingToServer = false; // Flag to check if is sending HTTP to server

    /**
     * Only the flush-ready handler reads this. With syncing disabled, events are still recorded
     * and cached but never uploaded, until init sets it back to true.
     */
    private boolean isSyncingEnabled = true; // Flag to check if the sync is disabled

    private CrashHandler analyticsCrashHandler;

    /**
     * Runs on the first getInstance call, which can come before init. Each event posted on the UI
     * library event bus is forwarded to track on the computation scheduler, but it is dropped
     * there until init has completed. The subscription is handed to the SDK manager, which holds
     * it.
     */
    private DJIAnalyticsEngine() {
        DJISDKManager.getInstance().addSubscription(
                UILibEventBus.getInstance().register(UILibEventBus.UILibEvent.class)
                        .subscribeOn(Schedulers.computation())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // The bus is registered for UILibEvent, but the subscriber
                                // receives plain Objects, so it checks the type before casting.
                                if (o instanceof UILibEventBus.UILibEvent) {
                                    UILibEventBus.UILibEvent uiLibEvent = (UILibEventBus.UILibEvent) o;
                                    track(uiLibEvent.getEventName(), uiLibEvent.getCategoryName(), uiLibEvent.getExtras());
                                }
                            }
                        })
        );
        // The flight status and header managers are started here, once per process; destroy stops
        // them again, and init does not restart them.
        DJIAnalyticsFlightStatusManager.getInstance().init();
        DJIAnalyticsHeaderManager.getInstance().init();
    }

    /**
     * Current flags with features for DJIAnalytics.
     */
    private DJIFeatureFlags currentFlags = new DJIFeatureFlags();

    public static DJIAnalyticsEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Flush the engine and destroy it.
     */
    public void destroy() {
        // Cleared first so no new events are accepted during teardown.
        isAnalyticsEngineInited = false;
        if (databaseEngine != null) {
            // The flush listener is detached before flushing, so the flush below cannot start an
            // upload through onFlushReady while teardown is underway.
            databaseEngine.removeListener(onCacheStatusChangeListener);
            databaseEngineSubject.onCompleted();
            // Pending events are flushed only when analytics is still enabled, which is why
            // isEnabled is cleared only after this step; the cache is released either way.
            if (isEnabled.get()) {
                databaseEngine.flush();
            }
            databaseEngine.release();
        }
        isEnabled.set(false);
        if (analyticsCrashHandler != null) {
            analyticsCrashHandler.unregister();
        }
        DJISDKCache.getInstance().removeInteractionListener(DJIAnalyticsCacheInteractionListener.getInstance());
        if (serverEngine != null) {
            serverEngine.shutdown();
        }
        DJIAnalyticsFlightStatusManager.getInstance().destroy();
        DJIAnalyticsHeaderManager.getInstance().destroy();

        // Stops the product connection listener that init registered, then tears down throttling,
        // which updateConfigBasedOnFlags configured.
        DJISDKCache.getInstance().stopListening(connectionListener);
        ThrottlingManager.getInstance().destroy();
    }

    /**
     * Disable the syncing.
     */
    public void disableSyncing() {
        // Halts uploads only; event recording continues, and init turns syncing back on.
        isSyncingEnabled = false;
    }

    private DJIFeatureFlags getCurrentFlags() {
        return currentFlags;
    }

    @Deprecated
    public synchronized BaseProduct getProductInstance() {
        if (product == null) {
            product = DJISDKManager.getInstance().getProduct();
        }
        return product;
    }

    /**
     * Init the engine.
     */
    public void init(final Context context) {
        // Resets the per-session flags so a second init after destroy starts as if from scratch.
        isProductConnected = false;
        isSendingToServer = false;
        isSyncingEnabled = true;

        // The environment can veto analytics regardless of what any earlier feature flags said;
        // updateConfigBasedOnFlags applies the same veto later.
        if (EnvironmentManager.getInstance().shouldDisableAnalytics()) {
            isEnabled.set(false);
        } else {
            isEnabled.set(true);
        }

        // Constructing the handler registers it as the crash listener.
        analyticsCrashHandler = new CrashHandler();
        databaseEngine = EventManager.getInstance();
        databaseEngineSubject = databaseEngine.getSubject();
        serverEngine = AnalyticsServerClient.getInstance();

        databaseEngine.addListener(onCacheStatusChangeListener);

        // The setting listener will be registered here
        DJISDKCache.getInstance().setInteractionListener(DJIAnalyticsCacheInteractionListener.getInstance());

        // Receives the product connection value from the SDK cache. The third argument is the new
        // value; its data is unboxed as a boolean connection state and fed to
        // trackRefreshProductConnectionStatus.
        connectionListener = new DJIParamAccessListener() {
            @Override
            public void onValueChange(DJISDKCacheKey djisdkCacheKey, DJISDKCacheParamValue djisdkCacheParamValue, DJISDKCacheParamValue djisdkCacheParamValue1) {
                // When the value change
                if (djisdkCacheParamValue1 != null && djisdkCacheParamValue1.getData() != null) {
                    trackRefreshProductConnectionStatus((boolean) djisdkCacheParamValue1.getData());
                }
            }
        };

        // Cache key for the product's connection parameter, built from component "Product" and
        // parameter "Connection".
        DJISDKCacheKey connectionKey = new DJISDKCacheKey.Builder().component("Product").paramKey("Connection").build();
        DJISDKCache.getInstance().startListeningForUpdates(connectionKey, connectionListener, false);

        // Set last, after all listeners are in place, so track starts accepting events only once
        // the pipeline is wired.
        isAnalyticsEngineInited = true;
    }

    /**
     * Set the event listener.
     *
     * @param eventListener The event listener
     */
    public void setAnalyticsEventListener(DJIAnalyticsEventListener eventListener) {
        analyticsEventListener = eventListener;
    }

    /**
     * Track an event with the event name.
     *
     * @param eventName The event name
     */
    public void track(String eventName) {
        // Shorthand for the three-argument track with no category and no extras.
        track(eventName, null, null);
    }

    /**
     * Track an event with the event name and category name.
     *
     * @param eventName    The event name
     * @param categoryName The category name
     */
    public void track(String eventName, String categoryName) {
        track(eventName, categoryName, null);
    }

    /**
     * Track an event with the event name and category name and the event extras.
     *
     * @param eventName    The event name
     * @param categoryName The category name
     * @param eventExtras  The event extras
     */
    public void track(String eventName, String categoryName, Map<String, Object> eventExtras) {
        // Events are dropped, not queued, when the engine is not initialised or analytics is
        // disabled. Otherwise the header manager wraps the name, category and extras in an event
        // with headers, and the subject hands it to the cache.
        if (isAnalyticsEngineInited && isEnabled.get()) {
            final DJIAnalyticsEvent analyticsEvent = DJIAnalyticsHeaderManager.getInstance().createEventWithHeaders(eventName, categoryName, eventExtras);
            databaseEngineSubject.onNext(analyticsEvent);
        }
    }

    /**
     * Track an event with the event name and the event extras.
     *
     * @param eventName   The event name
     * @param eventExtras The event extras
     */
    public void track(String eventName, Map<String, Object> eventExtras) {
        track(eventName, null, eventExtras);
    }

    /**
     * Track a App Register session.
     */
    public void trackAppRegister() {
        // If a registered session id already exists, an end event is recorded first. Its headers
        // are built before the id is regenerated, so it is created under the previous session
        // state. The new id is then generated, and a start event follows. On a first call with no
        // stored id, only the start event is sent.
        if (isAnalyticsEngineInited && !TextUtils.isEmpty(DJIAnalyticsHeaderManager.getInstance().getRegisteredSessionId())) {
            // If we already have a sessionID stored in the engine, we need to send a session end
            track(REGISTERED_SESSION_END_EVENT_NAME, SESSION_EVENT_CATEGORY, null);
        }

        DJIAnalyticsHeaderManager.getInstance().generateNewRegisterSessionId();

        track(REGISTERED_SESSION_START_EVENT_NAME, SESSION_EVENT_CATEGORY, null);
    }

    /**
     * Track a connected session end.
     */
    public void trackConnectedSessionEnd() {
        // Declare a connected session end
        track(CONNECTED_SESSION_END_EVENT_NAME, SESSION_EVENT_CATEGORY, null);

    }

    /**
     * Track a connected session start.
     */
    public void trackConnectedSessionStart() {
        // Declare a connected session start
        track(CONNECTED_SESSION_START_EVENT_NAME, SESSION_EVENT_CATEGORY, DJIAnalyticsHeaderManager.getDeviceInfo());
    }

    /**
     * Track a disable country code event.
     */
    public void trackDisableCountryCode() {
        track(DISABLE_COUNTRY_CODE_EVENT_NAME, SETTINGS_CATEGORY, null);
    }

    /**
     * Track a flight controller change event.
     *
     * @param flightControllerState The new flight controller state
     */
    public void trackFlightControllerStateChanged(FlightControllerState flightControllerState) {
        // Delegates directly without checking isEnabled or isAnalyticsEngineInited; the flight
        // status manager receives every state change.
        DJIAnalyticsFlightStatusManager.getInstance().notifyCurrentFlightControllerStateChange(flightControllerState);
    }

    /**
     * Reacts only to transitions. For example, calls with true, true, false mark a connect on the
     * first call, do nothing extra on the second, and mark a disconnect and flush on the third.
     * The product information is refreshed on every call while analytics is enabled, even when
     * nothing has changed.
     */
    public void trackRefreshProductConnectionStatus(boolean isConnected) {
        if (isAnalyticsEngineInited && isEnabled.get()) {
            if (isConnected != isProductConnected) {
                isProductConnected = isConnected;
                if (isProductConnected) {
                    product = DJISDKManager.getInstance().getProduct();
                    DJIAnalyticsHeaderManager.getInstance().markProductConnect();
                    DJIAnalyticsFlightStatusManager.getInstance().markProductConnect();
                } else {
                    DJIAnalyticsHeaderManager.getInstance().markProductDisconnect();
                    // Pending events are flushed when the product goes away, between the header
                    // manager's and the flight status manager's disconnect handling.
                    databaseEngine.flush();
                    DJIAnalyticsFlightStatusManager.getInstance().markProductDisconnect();
                }
            }
            DJIAnalyticsHeaderManager.getInstance().refreshProductInformation();
            DJIAnalyticsFlightStatusManager.getInstance().refreshProductInformation();
        }
    }

    /**
     * Maps events to their ids in list order; an empty list yields an empty list.
     */
    private List<String> getEventIds(List<DJIAnalyticsEvent> eventsList) {

        List<String> ids = new ArrayList<>();
        for (DJIAnalyticsEvent event : eventsList) {
            ids.add(event.getEventId());
        }
        return ids;
    }

    /**
     * Update the engine config based on flags.
     *
     * @param flags The feature flags to apply
     */
    public void updateConfigBasedOnFlags(DJIFeatureFlags flags) {
        // Non-null flags replace the current flags and resize the cache's batch size and size
        // limit. This dereferences databaseEngine, so it needs init to have run. Null flags keep
        // the previous flags but force analytics on.
        if (flags != null) {
            currentFlags = flags;
            isEnabled.set(flags.isAnalyticsEnabled());
            databaseEngine.setBatchSize(flags.getEventCountPerUpload());
            databaseEngine.setSizeLimit(flags.getMaximumCacheSize());
            DJIAnalyticsHeaderManager.getInstance().setConnectionSessionTimeout(
                    flags.getSessionReconnectionGracePeriodTimeInterval());
        } else {
            isEnabled.set(true);
        }

        // The environment veto is applied after the flags, so it wins over any flag value.
        if (EnvironmentManager.getInstance().shouldDisableAnalytics()) {
            isEnabled.set(false);
        }

        // The SDK cache interaction listener is attached or removed to match the final enabled
        // state, and the same state is passed to the product lifecycle listener.
        if (isEnabled.get()) {
            DJISDKCache.getInstance().setInteractionListener(DJIAnalyticsCacheInteractionListener.getInstance());
        } else {
            DJISDKCache.getInstance().removeInteractionListener(DJIAnalyticsCacheInteractionListener.getInstance());
        }
        ProductLifecycleListener.getInstance().setIsAnalyticsEnable(isEnabled.get());
        // Throttling is configured from the flags even when they are null.
        ThrottlingManager.getInstance().initWithFeatureFlags(flags);
    }

    private DJIAnalyticsEventListener analyticsEventListener = null;
    private DJIParamAccessListener connectionListener = null;

    /**
     * Send list of DJIAnalyticsEvent to the server.
     *
     * @param eventList The events to upload
     */
    private void sendLocalEventsToServer(final List<DJIAnalyticsEvent> eventList) {
        // Uploads only when enabled, the list is non-empty and the client exists. Events stay in
        // the cache until a successful upload calls takeEvents, so a failed upload without a retry
        // leaves them in place for a later flush.
        if (isEnabled.get() && eventList != null && eventList.size() > 0 && serverEngine != null) {
            isSendingToServer = true;
            serverEngine.uploadEvents(eventList, new FeatureFlagsCallbacks.FeatureFlagsCallback() {
                @Override
                public void onFailure() {
                    // The flag is cleared before any retry, and the recursive call sets it again.
                    // Retries resend the same list for as long as the timeout helper reports that
                    // a retry is due.
                    isSendingToServer = false;
                    if (DJIAnalyticsTimeOutHelper.shouldRetryNow()) {
                        DJIAnalyticsTimeOutHelper.retry();
                        sendLocalEventsToServer(eventList);
                    }
                }

                @Override
                public void onSuccess(Object responseWrapped) {
                    // Builds the upload audit event: the HTTP status from the Retrofit response,
                    // the networking flag from the current feature flags, and the helper's minimum
                    // wait time. It is recorded through track like any other event.
                    Map<String, Object> auditEvent = new HashMap<String, Object>();
                    auditEvent.put(HTTP_STATUS_CODE, ((Response) responseWrapped).code());
                    if (DJIAnalyticsEngine.getInstance().getCurrentFlags() != null) {
                        auditEvent.put(NETWORKING_ENABLED, DJIAnalyticsEngine.getInstance()
                                .getCurrentFlags().isNetworkingEnabled());
                    }
                    auditEvent.put(RETRY_INTERVAL, DJIAnalyticsTimeOutHelper.getMinimumWaitTime());
                    DJIAnalyticsEngine.getInstance().track(ANALYTICS_CHUNK_UPLOAD_ATTEMPT_EVENT_NAME, ANALYTICS_CATEGORY, auditEvent);

                    // Removes the uploaded batch from the cache and only then clears the in-flight
                    // flag, so no second upload can start before the batch is removed.
                    databaseEngine.takeEvents();
                    isSendingToServer = false;
                }
            });
        }
    }

    /**
     * Listens to the event cache; only the flush-ready signal drives uploads, and the count and
     * empty signals are just logged.
     */
    private EventManager.FlushListener onCacheStatusChangeListener = new EventManager.FlushListener() {
        @Override
        public void onFlushReady() {
            DJILog.d(TAG, "onShouldSync" + isSyncingEnabled + isSendingToServer);
            if (isSyncingEnabled) {
                if (!isSendingToServer) {
                    // Starts the timeout helper's timer before reading the batch; the retry checks
                    // in the failure callback consult this timer.
                    DJIAnalyticsTimeOutHelper.startTimer();
                    List<DJIAnalyticsEvent> eventList = databaseEngine.getEvents();
                    if (eventList != null && !eventList.isEmpty()) {
                        sendLocalEventsToServer(eventList);
                    }
                } else {
                    DJILog.d(TAG, "onSizeChanges and still sending");
                }
            }
        }

        @Override
        public void onCountChanged(long size) {
            DJILog.d(TAG, "onSizeChanges: " + size);
        }

        @Override
        public void onEmpty() {
            DJILog.d(TAG, "onEmpty");
        }
    };

    /**
     * Reports crashes as analytics events; the handler registers itself on construction and
     * unregister clears the listener.
     */
    private class CrashHandler implements DJICrashHandler.CrashListener {

        /**
         * Stack traces longer than this many characters are cut down to it; for example, a
         * 3000-character trace keeps only its first 1024 characters.
         */
        private static final int MAX_STACK_LENGTH = 1024;
        private static final String CRASH_EVENT_NAME = "CrashDetected";
        private static final String CRASH_CATEGORY = "Crashes";
        private static final String STACK_KEY = "stack";


        CrashHandler() {
            DJICrashHandler.getInstance().setCrashListener(this);
        }

        void unregister() {
            DJICrashHandler.getInstance().setCrashListener((DJICrashHandler.CrashListener) null);
        }

        @Override
        public void onCrash(String stackTrace) {
            // A null trace records nothing.
            if (stackTrace != null) {
                if (stackTrace.length() > MAX_STACK_LENGTH) {
                    stackTrace = stackTrace.substring(0, MAX_STACK_LENGTH);
                }
                // The device information map is used as the extras, with the truncated stack added
                // under the stack key.
                Map<String, Object> extras = DJIAnalyticsHeaderManager.getDeviceInfo();
                extras.put(STACK_KEY, stackTrace);
                DJIAnalyticsEngine.getInstance().track(CRASH_EVENT_NAME, CRASH_CATEGORY, extras);

                // The cache is flushed right after the crash event is recorded, so it is not left
                // waiting for the next regular flush.
                EventManager.getInstance().flush();
            }
        }
    }
}
