/*
 * Exposes fly-zone queries, GEO system switching, zone unlocking and airport-warning height
 * limits, built on the fly-forbid controller, the unlock and whitelist managers, the SDK key cache
 * and shared preferences. The constructor wires everything up: it registers on the EventBus,
 * starts cache-key listeners and builds a handler that retries failed height writes. Zone queries
 * read the local fly-forbid database on a new thread and turn each record into a
 * FlyZoneInformation. Unlock lists come from the server when the network is up and from the local
 * database otherwise. The database is refreshed after each list is built. Warning-zone events
 * lower the max flight height and go-home height to 120 until the writes succeed or the aircraft
 * leaves the zone.
 */
package dji.sdk.flightcontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import dji.common.DJIFlyForbidError;
import dji.common.error.DJIError;
import dji.common.error.DJIGeoError;
import dji.common.flightcontroller.flyzone.FlyZoneDatabaseState;
import dji.common.flightcontroller.flyzone.FlyZoneGEOCategory;
import dji.common.flightcontroller.flyzone.FlyZoneInformation;
import dji.common.flightcontroller.flyzone.FlyZoneReason;
import dji.common.flightcontroller.flyzone.FlyZoneShape;
import dji.common.flightcontroller.flyzone.FlyZoneState;
import dji.common.flightcontroller.flyzone.FlyZoneType;
import dji.common.flightcontroller.flyzone.IndividualUnlockZone;
import dji.common.flightcontroller.flyzone.SubFlyZoneInformation;
import dji.common.flightcontroller.flyzone.SubFlyZoneShape;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.remotecontroller.RCMode;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.common.util.LocationUtils;
import dji.gs.models.DjiLatLng;
import dji.internal.DeviceInfoCache;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.geofeature.flyforbid.SDKPublicReflect;
import dji.internal.geofeature.flyforbid.Utils;
import dji.internal.logics.whitelist.DJIWhiteListManager;
import dji.internal.logics.whitelist.licenses.License;
import dji.internal.logics.whitelist.licenses.LicenseType;
import dji.internal.util.FlyZoneUtil;
import dji.log.DJILog;
import dji.logic.feature.GeoFeatureUtil;
import dji.logic.manager.DJIUSBWifiSwitchManager;
import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.forbid.FlyForbidProtocol;
import dji.midware.data.forbid.UnlimitAreaRecordElement;
import dji.midware.data.forbid.model.FlyForbidElement;
import dji.midware.data.forbid.model.FlyForbidElementAirMap;
import dji.midware.data.forbid.model.FlyfrbPolygonItem;
import dji.midware.data.forbid.util.NFZLogUtil;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcSetMaster;
import dji.midware.device.FlycDeviceInfo;
import dji.midware.util.LooperUtil;
import dji.midware.util.PreferenceUtils;
import dji.pilot.flyforbid.FlyForbidDbController;
import dji.pilot.flyforbid.FlyforbidEventManager;
import dji.pilot.flyforbid.sdk.SDKFlyZoneWarningState;
import dji.pilot.flyunlimit.DJIFlyUnlimitManager;
import dji.pilot.flyunlimit.callback.UnlockCallback;
import dji.pilot.flyunlimit.callback.UnlockListCallback;
import dji.pilot.flyunlimit.callback.WhiteListCallbacks;
import dji.pilot.flyunlimit.jsonbean.SDKUnlockListItem;
import dji.pilot.flyunlimit.jsonbean.UnlockDetailShowItem;
import dji.sdk.products.HandHeld;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.sdksharedlib.util.DateUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to cache values itself, for max flight height and RC mode, so it can react to height
 * changes while the aircraft is inside an airport warning area.
 */
public class FlyZoneManager implements DJIParamAccessListener {

    private static final String SP_KEY_AIRMAP_API_KEY = "sp_key_airmap_api_key";
    private static final String KEY_SUPPORT_AIRMAP_COUNTRY = "key_support_airmap_country";
    private static final String IS_GEO_SYSTEM_ENABLED = "geo_system_enabled_flag";
    private static final String IS_GEO_SYSTEM_SUPPORTED = "geo_system_flag";
    private static final boolean DEFAULT_GEO_SYSTEM_FLAG = true;
    private static final String USE_1860 = "key_use_1860";
    private static final String DATABASE_VERSION = "database_version";
    /**
     * Simulator reference points: in simulation, zone queries are accepted only within 50000 m of
     * at least one of these two coordinates.
     */
    private static final double AVALIABLE_PA_LATITUDE_IN_SIMULATOR = 37.460484d;
    private static final double AVALIABLE_PA_LONGITUDE_IN_SIMULATOR = -122.115312d;
    private static final double AVALIABLE_SZ_LATITUDE_IN_SIMULATOR = 22.5726d;
    private static final double AVALIABLE_SZ_LONGITUDE_IN_SIMULATOR = 113.8124499d;
    /**
     * Same value as the literal radius used by isAircraftCoordinateNotInValidZone.
     */
    private static final int DEBUG_VALID_ZONE_RADIUS = 50000;

    private Context context = DJISDKManager.getInstance().getContext();
    private HandlerThread mFrbEventHt;
    private Handler flyForbidSendHandler;
    /**
     * Last max flight height pushed through onValueChange; checkWarningFly falls back to it when
     * the cache holds no value for the key.
     */
    private int currentMaxHeight;
    /**
     * Distance limit in metres used only by translateLicenseInformation to drop licensed areas far
     * from the aircraft.
     */
    private int searchRadius = 20000;
    /**
     * Set by the SerialNumber listener; starts empty, so refreshDataBase passes an empty serial
     * until the first update arrives.
     */
    private String serialNumber = "";
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    private DJISDKCacheKey mKeyMaxHeight = null;
    private DJISDKCacheKey keyRcMode = null;
    private DJISDKCacheKey keyGoHomeHeight = null;

    /**
     * Updated from the RC mode key in onValueChange.
     */
    private DataRcSetMaster.MODE rcMode;

    /**
     * Receives fly-zone state updates from both EventBus handlers; null means updates are dropped.
     */
    private FlyZoneState.Callback flyZoneStateCallback;

    private DJIParamAccessListener paramAccessListener;
    private DJISDKCacheKey.Builder builder;
    /**
     * Handler message ids; the two values must match the case labels 3 and 4 in the constructor's
     * handler.
     */
    private static final int MSG_ID_RESET_MAXHEIGHT = 3;
    private static final int MSG_ID_RESET_GO_HOME_HEIGHT = 4;
    /**
     * Delay in milliseconds before a failed height write is retried.
     */
    private static final long DELAY_RESET = 200;
    private static final int VALID_ZONE_RADIUS = 20000;
    /**
     * Height cap applied to both max flight height and go-home height inside an airport warning
     * area.
     */
    private static final int AIRPORT_WARNING_MAX_HEIGHT = 120;

    public FlyZoneManager(Context context) {
        // The reflection helper is initialised before anything else so that later fly-forbid calls
        // can use it.
        SDKPublicReflect.getInstance().init();
        mFrbEventHt = new HandlerThread("ForbidEventHandlerThread");
        mFrbEventHt.start();
        // Both retry messages start a fresh thread that reruns checkWarningFly. That check
        // re-reads the takeoff state and current heights, so a retry does nothing once the
        // aircraft has left the warning area or the values are already at or below 120. Returning
        // false lets the handler's own handleMessage run as well.
        flyForbidSendHandler = new Handler(LooperUtil.getLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 3:
                    case 4:
                        new Thread() {
                            public void run() {
                                checkWarningFly();
                            }
                        }.start();
                    default:
                }
                return false;
            }
        });
        // The guard avoids a duplicate-registration error if this instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The search radius is a static shared by every user of the protocol class; getFlyZone
        // overwrites it on each query.
        FlyForbidProtocol.SEARCH_RADIUS = 20000.0d;

        builder = new DJISDKCacheKey.Builder();
        sharedPref = PreferenceUtils.getPrefs(DJISDKManager.getInstance().getContext());
        editor = sharedPref.edit();

        // Must run before the next line: the key fields are null until initCacheKeys assigns them.
        initCacheKeys();

        ExtensionUtil.startListeningForKeys(this, new DJISDKCacheKey[]{keyRcMode, mKeyMaxHeight});

        paramAccessListener = new DJIParamAccessListener() {
            @Override
            public void onValueChange(final DJISDKCacheKey key, DJISDKCacheParamValue oldValue, final DJISDKCacheParamValue newValue) {
                // A new flight-controller serial number triggers a fly-forbid event evaluation
                // using the latest OSD common data.
                if (key != null && key.getParamKey().equals("SerialNumber")) {
                    if (newValue != null && newValue.getData() != null) {
                        serialNumber = (String) newValue.getData();
                        FlyforbidEventManager.getInstance(context).onEvent3BackgroundThread(DataOsdGetPushCommon.getInstance());
                    }
                } else if (key != null && key.getParamKey().equals("ModelName")) {
                    // A null model or any of the five handheld models listed ends handling here,
                    // so no licenses are loaded for those products.
                    if (newValue == null
                            || newValue.getData() == null
                            || newValue.getData() == Model.OSMO
                            || newValue.getData() == Model.OSMO_PLUS
                            || newValue.getData() == Model.OSMO_PRO
                            || newValue.getData() == Model.OSMO_RAW
                            || newValue.getData() == Model.OSMO_MOBILE) {
                        return;
                    }

                    String sn = DeviceInfoCache.getInstance().getSerialNumber();
                    String token = Utils.getUserToken();
                    // Licenses are only fetched when a serial number is known, the stored user
                    // token passes validation and the whitelist manager exists; the null callback
                    // means the result is not reported.
                    if (!TextUtils.isEmpty(sn)
                            && Utils.isAccountInfoValid(token)
                            && DJIWhiteListManager.getInstance() != null) {
                        DJIWhiteListManager.getInstance().loadLicensesFromServer(sn, token, false, (WhiteListCallbacks.ResultCallback) null);
                    }
                }
            }
        };
        ExtensionUtil.listenToProductKey(paramAccessListener, "ModelName");
        ExtensionUtil.listenToFlightControllerKey(paramAccessListener, "SerialNumber");
        DJISDKCache.getInstance().startListeningForUpdates(builder.component("FlightController").index(0).paramKey("InternalSerialNumber").build(), paramAccessListener, false);
    }

    private void initCacheKeys() {
        mKeyMaxHeight = KeyHelper.getFlightControllerKey("MaxFlightHeight");
        keyGoHomeHeight = KeyHelper.getFlightControllerKey("GoHomeAltitude");
        keyRcMode = KeyHelper.getRemoteControllerKey("Mode");
    }

    /**
     * Fails at once with the error from isIndividualUnlockFeatureAvailable; otherwise asks the
     * whitelist manager for its licenses and keeps only circle unlock areas.
     */
    public void getIndividualUnlockZones(final CommonCallbacks.CompletionCallbackWith<List<IndividualUnlockZone>> callback) {
        DJIError error = isIndividualUnlockFeatureAvailable();
        if (error != null) {
            CallbackUtils.onFailure(callback, error);
        } else {
            DJIWhiteListManager.getInstance().getLicenses(new WhiteListCallbacks.ValueCallback<License[]>() {
                @Override
                public void onSuccess(License[] result) {
                    CallbackUtils.onSuccess(callback, translateIndividualUnlockingLicenses(result));
                }

                @Override
                public void onFailure(DJIFlyForbidError djiFlyForbidError) {
                    CallbackUtils.onFailure(callback, DJIError.getDJIError(djiFlyForbidError));
                }
            });
        }
    }

    /**
     * A non-null zone is enabled directly. A null zone means disable: the currently enabled zone
     * is looked up and turned off, and the callback gets a null result when none is enabled.
     */
    public void enableIndividualUnlockZone(final IndividualUnlockZone unlockZone, final CommonCallbacks.CompletionCallback callback) {

        DJIError error = isIndividualUnlockFeatureAvailable();
        if (error != null) {
            CallbackUtils.onResult(callback, error);
            return;
        }

        if (unlockZone != null) {
            unlockZone.setEnabled(true, callback);
        } else {
            getEnabledIndividualUnlockZone(new CommonCallbacks.CompletionCallbackWith<IndividualUnlockZone>() {
                @Override
                public void onSuccess(IndividualUnlockZone result) {
                    if (result != null) {
                        result.setEnabled(false, callback);
                    } else {
                        CallbackUtils.onResult(callback, null);
                    }
                }

                @Override
                public void onFailure(DJIError djiError) {
                    CallbackUtils.onResult(callback, djiError);
                }
            });
        }
    }

    /**
     * Reports the first enabled zone in license order, or null as a success when no zone is
     * enabled. Errors from the availability check or the license fetch are passed through as
     * failures.
     */
    public void getEnabledIndividualUnlockZone(final CommonCallbacks.CompletionCallbackWith<IndividualUnlockZone> callback) {
        DJIError error = isIndividualUnlockFeatureAvailable();
        if (error != null) {
            CallbackUtils.onFailure(callback, error);
            return;
        }

        getIndividualUnlockZones(new CommonCallbacks.CompletionCallbackWith<List<IndividualUnlockZone>>() {
            @Override
            public void onSuccess(List<IndividualUnlockZone> individualUnlockZones) {
                IndividualUnlockZone enabledUnlockZone = null;
                // Assumes getIndividualUnlockZones never yields a null list;
                // translateIndividualUnlockingLicenses always returns a list, though possibly
                // empty.
                for (IndividualUnlockZone unlockZone : individualUnlockZones) {
                    if (unlockZone.isEnabled()) {
                        enabledUnlockZone = unlockZone;
                        break;
                    }
                }
                CallbackUtils.onSuccess(callback, enabledUnlockZone);
            }

            @Override
            public void onFailure(DJIError djiError) {
                CallbackUtils.onFailure(callback, djiError);
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null stops state updates.
     */
    public void setFlyZoneStateCallback(FlyZoneState.Callback callback) {
        flyZoneStateCallback = callback;
    }

    /**
     * Checks run in order: no product gives disconnected, a handheld product gives unsupported,
     * and in simulation a position far from both reference points gives an invalid-location error.
     */
    public void getFlyZonesInSurroundingArea(CommonCallbacks.CompletionCallbackWith<ArrayList<FlyZoneInformation>> callback) {
        if (DJISDKManager.getInstance().getProduct() == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_DISCONNECTED);
        } else if (DJISDKManager.getInstance().getProduct() instanceof HandHeld) {
            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_UNSUPPORTED);
        } else {
            if (isInSimulatorMode()) {
                if (isAircraftCoordinateNotInValidZone()) {
                    CallbackDispatcher.postCompletionFailure(callback, DJIGeoError.INVALID_SIMULATED_LOCATION);
                    return;
                }
            }
            // Searches 20000 m around the aircraft's current OSD position.
            getFlyZone(DataOsdGetPushCommon.getInstance().getLatitude(), DataOsdGetPushCommon.getInstance().getLongitude(), 20000.0d, callback);
        }
    }

    /**
     * Requires a verified account. Any server failure string is mapped to a generic execution
     * failure. The local-missing-data callback reports nothing, so in that case the caller's
     * callback is never called.
     */
    public void unlockFlyZones(ArrayList<Integer> unlockZoneIDs, final CommonCallbacks.CompletionCallback callback) {
        if (!Utils.isVerified()) {
            CallbackDispatcher.postCompletionResult(callback, DJIGeoError.ACCOUNT_NOT_LOGGED_IN_OR_NOT_AUTHORIZED);
            return;
        }

        DJIFlyUnlimitManager.getInstance().unlockAreas(unlockZoneIDs, new UnlockCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            @Override
            public void onFailed(String s) {
                CallbackDispatcher.postCompletionResult(callback, DJIGeoError.COMMON_EXECUTION_FAILED);
            }

            @Override
            public void onLocalNotExistUnlockData() {
            }
        });
    }

    /**
     * With no callback there is nothing to report, so the method does no work at all.
     */
    public void getUnlockedFlyZones(final CommonCallbacks.CompletionCallbackWith<List<FlyZoneInformation>> callback) {
        if (callback == null) {
            return;
        }
        if (!Utils.isVerified()) {
            CallbackDispatcher.postCompletionFailure(callback, DJIGeoError.ACCOUNT_NOT_LOGGED_IN_OR_NOT_AUTHORIZED);
            return;
        }
        String token = Utils.getUserAccount();
        // Online, the source depends on license support: the older area list when individual
        // unlock is unsupported, otherwise the license list, which is filtered to this flight
        // controller. Offline, unlock records are read from the local database for the current
        // account.
        if (FlyZoneUtil.isNetworkAvailable(context)) {
            DJILog.d("FlyZoneManager", "isIndividualUnlockZoneSupported? " + isIndividualUnlockZoneSupported());
            if (!isIndividualUnlockZoneSupported()) {
                DJIFlyUnlimitManager.getInstance().getLicenseAreaList(new UnlockListCallback() {
                    // Only the SDK-form result is used; this display-list callback is left empty.
                    public void onSuccess(List<UnlockDetailShowItem> list) {

                    }

                    public void onSDKResultSuccess(List<SDKUnlockListItem> list) {
                        DJILog.d("FlyZoneManager", "getLicenseAreaList: " + list.size());
                        wrapUpUnlockAreasInformation(list, callback);
                    }

                    public void onFailure(String errorMsg) {
                        CallbackDispatcher.postCompletionFailure(callback, DJIGeoError.COULD_NOT_FIND_UNLOCKED_RECORD_IN_THE_SERVER);
                    }
                });
            } else {
                DJIFlyUnlimitManager.getInstance().fetchUnlockLicenseFromServer(new UnlockListCallback() {
                    public void onSuccess(List<UnlockDetailShowItem> list) {
                    }

                    public void onSDKResultSuccess(List<SDKUnlockListItem> list) {
                        DJILog.d("FlyZoneManager", "fetchUnlockLicenseFromServer: " + list.size());
                        wrapUpUnlockLicenseInformation(list, callback);
                    }

                    public void onFailure(String s) {
                        CallbackDispatcher.postCompletionFailure(callback, DJIGeoError.COULD_NOT_FIND_UNLOCKED_RECORD_IN_THE_SERVER);
                    }
                });
            }
        } else {
            List<UnlimitAreaRecordElement> list = DJIFlyForbidController.getInstance().getUnlimitAreaRecordElementsFromDataBase(token);
            List<FlyZoneInformation> flyZoneInformations = new ArrayList<>();
            if (list != null && list.size() != 0) {
                for (UnlimitAreaRecordElement ele : list) {
                    // Each local record is wrapped in an unlock item with its begin and end times
                    // formatted as text and its other text fields left empty.
                    // translateUnlockListItem then looks the area up in the database.
                    FlyZoneInformation information = translateUnlockListItem(new SDKUnlockListItem(ele.area_id,
                            DateUtils.format(ele.begin_at, "yyyy-MM-dd HH:mm:ss"), DateUtils.format(ele.end_at, "yyyy-MM-dd HH:mm:ss"),
                            "", "", ""));
                    flyZoneInformations.add(information);
                }
                // The database is refreshed before success is posted, as the online paths also do
                // after building their lists.
                refreshDataBase();
                CallbackDispatcher.postCompletionSuccess(callback, flyZoneInformations);
            } else {
                CallbackDispatcher.postCompletionFailure(callback, DJIGeoError.NO_DATA_IN_DATABASE);
            }
        }
    }

    /**
     * Reading this setting can also switch the active database. When the server flag and the
     * supported flag are both set, GEO is forced on and true is reported. Otherwise the stored
     * enabled flag is applied only if GEO is supported and the feature is available; if not, GEO
     * is switched off. The result reported is the stored enabled flag read after that switch.
     */
    public void getGEOSystemEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        final boolean flag = PreferenceUtils.getBoolean2(context, IS_GEO_SYSTEM_SUPPORTED, DEFAULT_GEO_SYSTEM_FLAG);
        boolean enabledFlag = PreferenceUtils.getBoolean2(context, IS_GEO_SYSTEM_ENABLED, true);
        boolean useServer = sharedPref.getBoolean(USE_1860, false);

        if (useServer && flag) {
            changeGEODatabase(true);
            CallbackDispatcher.postCompletionSuccess(callback, true);
        } else {
            if (flag && (GeoFeatureUtil.isGeoFeatureAvailable())) {
                changeGEODatabase(enabledFlag);
            } else {
                changeGEODatabase(false);
            }
            CallbackDispatcher.postCompletionSuccess(callback, sharedPref.getBoolean(IS_GEO_SYSTEM_ENABLED, true));
        }
    }

    /**
     * Refused while groundOrSky() returns 2, which this method treats as airborne and answers with
     * the in-sky error before any setting changes.
     */
    public void setGEOSystemEnabled(Boolean enabled, CommonCallbacks.CompletionCallback callback) {

        int type = DataOsdGetPushCommon.getInstance().groundOrSky();
        if (type == 2) {
            CallbackDispatcher.postCompletionResult(callback, DJIGeoError.COULD_NOT_ENABLE_OR_DISABLE_GEO_SYSTEM_WHILE_AIRCRAFT_IS_IN_THE_SKY);
            return;
        }

        boolean flag = PreferenceUtils.getBoolean2(context, IS_GEO_SYSTEM_SUPPORTED, DEFAULT_GEO_SYSTEM_FLAG);
        boolean useServer = sharedPref.getBoolean(USE_1860, false);
        // In server mode GEO is forced on and the call reports execution failure, whatever value
        // was requested.
        if (useServer && flag) {
            changeGEODatabase(true);
            CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_EXECUTION_FAILED);
        } else if (flag && (GeoFeatureUtil.isGeoFeatureAvailable())) {
            changeGEODatabase(enabled);
            CallbackDispatcher.postCompletionResult(callback, null);
        } else {
            // On an unsupported system the error is posted first and GEO is then switched off.
            CallbackDispatcher.postCompletionResult(callback, DJIGeoError.COMMON_UNSUPPORTED);
            changeGEODatabase(false);
        }
    }

    public void getDatabaseVersion(CommonCallbacks.CompletionCallbackWith<String> callback) {
        String version = sharedPref.getString(DATABASE_VERSION, "00.00.00.00");
        if (version.equals("00.00.00.00")) {
            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
        } else {
            CallbackDispatcher.postCompletionSuccess(callback, version);
        }
    }

    public void getDatabaseState(CommonCallbacks.CompletionCallbackWith<FlyZoneDatabaseState> callback) {
        // Without the server flag the state is always UNKNOWN. With it, an unset current version
        // means INITIALIZING; otherwise the stored status code is mapped back through
        // FlyZoneDatabaseState.find, with UNKNOWN as the default when nothing is stored.
        boolean useServer = sharedPref.getBoolean(USE_1860, false);
        if (!useServer) {
            CallbackDispatcher.postCompletionSuccess(callback, FlyZoneDatabaseState.UNKNOWN);
        } else {
            String version = sharedPref.getString("key_current_fc_database_version", "00.00.00.00");
            if (version.equals("00.00.00.00")) {
                CallbackDispatcher.postCompletionSuccess(callback, FlyZoneDatabaseState.INITIALIZING);
            } else {
                int status = sharedPref.getInt("database_update_status", FlyZoneDatabaseState.UNKNOWN.value());
                CallbackDispatcher.postCompletionSuccess(callback, FlyZoneDatabaseState.find(status));
            }
        }
    }

    public void loadIndividualUnlockZonesFromServer(final CommonCallbacks.CompletionCallback callback) {
        DJIError error = isIndividualUnlockFeatureAvailable();
        if (error != null) {
            CallbackUtils.onResult(callback, error);
        } else {
            String sn = DeviceInfoCache.getInstance().getSerialNumber();
            String token = Utils.getUserToken();
            // Uses the device-cache serial number and user token. A null fly-forbid error means
            // success; any other error is converted to a DJIError.
            DJIWhiteListManager.getInstance().loadLicensesFromServer(sn, token, false, new WhiteListCallbacks.ResultCallback() {
                @Override
                public void onResult(DJIFlyForbidError djiFlyForbidError) {
                    if (djiFlyForbidError == null) {
                        CallbackUtils.onResult(callback, null);
                    } else {
                        CallbackUtils.onResult(callback, DJIError.getDJIError(djiFlyForbidError));
                    }
                }
            });
        }
    }

    /**
     * Delegates to the fly-forbid controller; isIndividualUnlockFeatureAvailable and
     * getUnlockedFlyZones both branch on this value.
     */
    public boolean isIndividualUnlockZoneSupported() {
        return DJIFlyForbidController.getInstance(context).useLicenseUnlock();
    }

    private boolean isInSimulatorMode() {
        return DataOsdGetPushHome.getInstance().isFlycInSimulationMode();
    }

    // In the simulator, fly zones are only served near the two reference locations.
    private boolean isAircraftCoordinateNotInValidZone() {
        double currentLatitude = DataOsdGetPushCommon.getInstance().getLatitude();
        double currentLongitude = DataOsdGetPushCommon.getInstance().getLongitude();
        // Returns true only when the aircraft is more than 50000 m from both reference points;
        // being within range of either one makes the position valid.
        return LocationUtils.getDistanceInMeterFromTwoGPSLocations(currentLatitude, currentLongitude, AVALIABLE_PA_LATITUDE_IN_SIMULATOR, AVALIABLE_PA_LONGITUDE_IN_SIMULATOR) > 50000.0d
                && LocationUtils.getDistanceInMeterFromTwoGPSLocations(currentLatitude, currentLongitude, AVALIABLE_SZ_LATITUDE_IN_SIMULATOR, AVALIABLE_SZ_LONGITUDE_IN_SIMULATOR) > 50000.0d;
    }

    /**
     * Keeps only licenses of type CIRCLE_UNLOCK_AREA, in array order; an empty array gives an
     * empty list.
     */
    private List<IndividualUnlockZone> translateIndividualUnlockingLicenses(
            License[] result
    ) {
        List<IndividualUnlockZone> translatedLicenses = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            if (result[i].getType() == LicenseType.CIRCLE_UNLOCK_AREA) {
                translatedLicenses.add(new IndividualUnlockZone(result[i]));
            }
        }
        return translatedLicenses;
    }

    /**
     * Writes the enabled flag only when it changes. The data source and database are switched only
     * when the stored source differs from the one wanted, so repeated calls with the same flag
     * cause no database refresh.
     */
    private void changeGEODatabase(boolean flag) {
        String current_db = PreferenceUtils.getString2(context, "key_fly_forbid_data_source", "NONE");

        if (flag != PreferenceUtils.getBoolean2(context, IS_GEO_SYSTEM_ENABLED, true)) {
            editor.putBoolean(IS_GEO_SYSTEM_ENABLED, flag);
            editor.commit();
        }

        // Enabling selects the GEO source; the refresh reloads the database from it.
        if (flag && !current_db.equals("airmap")) {
            PreferenceUtils.putString2(context, "key_fly_forbid_data_source", "airmap");
            refreshDataBase();
        }

        if (!flag && !current_db.equals("dji")) {
            PreferenceUtils.putString2(context, "key_fly_forbid_data_source", "dji");
            refreshDataBase();
        }
    }

    /**
     * Rejects radii below 0 or above 50000 m and invalid GPS coordinates with a parameter error.
     * Valid requests run on a new thread and post their result through CallbackDispatcher.
     */
    private void getFlyZone(final double lat, final double lng, final double radius, final CommonCallbacks.CompletionCallbackWith<ArrayList<FlyZoneInformation>> callback) {
        if (callback == null) {
            return;
        }
        if (radius < 0.0d
                || radius > 50000.0d
                || !LocationUtils.checkValidGPSCoordinate(lat, lng)
                ) {
            CallbackDispatcher.postCompletionFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }
        Runnable getFlyZoneRunnable = new Runnable() {
            public void run() {
                // The getInstance call with a context is made first, before the no-argument
                // getInstance() is used below.
                DJIFlyForbidController.getInstance(DJISDKManager.getInstance().getContext());
                // Setting the shared static radius here affects later checks elsewhere until
                // another query changes it.
                FlyForbidProtocol.SEARCH_RADIUS = radius;
                // Choosing the source here also writes the data-source preference and, in the GEO
                // case, forces the enabled flag to true. A query therefore changes persistent
                // settings.
                boolean isGEOSystemSupported = sharedPref.getBoolean(IS_GEO_SYSTEM_SUPPORTED, DEFAULT_GEO_SYSTEM_FLAG) && (GeoFeatureUtil.isGeoFeatureAvailable());
                if (isGEOSystemSupported) {
                    PreferenceUtils.putString2(context, "key_fly_forbid_data_source", "airmap");
                    editor.putBoolean(IS_GEO_SYSTEM_ENABLED, true);
                    editor.commit();
                    // An empty stored version for the chosen source is treated as an empty
                    // database and reported as NO_DATA_IN_DATABASE.
                    if (PreferenceUtils.getString2(context, "key_cur_airmap_flyforbid_version", "").equals("")) {
                        DJILog.d("GetFlyZone", "No data in the Airmap database");
                        CallbackDispatcher.postCompletionFailure(callback, DJIGeoError.NO_DATA_IN_DATABASE);
                        return;
                    }
                } else {
                    PreferenceUtils.putString2(context, "key_fly_forbid_data_source", "dji");
                    if (PreferenceUtils.getString2(context, "key_cur_dji_flyforbid_version", "").equals("")) {
                        DJILog.d("GetFlyZone", "No data in the dji database");
                        CallbackDispatcher.postCompletionFailure(callback, DJIGeoError.NO_DATA_IN_DATABASE);
                        return;
                    }
                }
                String account = Utils.getUserAccount();
                // The returned records are not used here; getCheckResult on the next line supplies
                // the zones.
                DJIFlyForbidController.getInstance().getUnlimitAreaRecordElementsFromDataBase(account);
                List<FlyForbidElement> flyforbidList = DJIFlyForbidController.getInstance().getCheckResult();
                ArrayList<FlyZoneInformation> flyZoneList = new ArrayList<>();
                // A null check result yields a successful empty list rather than a failure.
                if (flyforbidList != null) {
                    for (FlyForbidElement ele : flyforbidList) {
                        NFZLogUtil.LOGD("add geo element");
                        flyZoneList.add(translateForbidElement(ele));
                    }
                }
                CallbackDispatcher.postCompletionSuccess(callback, flyZoneList);
            }
        };
        new Thread(getFlyZoneRunnable).start();
    }

    /**
     * Converts one database element. Zero begin time gives "Not available" times. Elements with
     * polygon items are typed POLY. Others are GEO only if the source preference (defaulting to
     * the GEO source when unset), the enabled flag and the supported flag all agree, otherwise
     * NFZ.
     */
    private FlyZoneInformation translateForbidElement(FlyForbidElement element) {
        FlyZoneInformation.Builder flyZoneInformationBuilder = new FlyZoneInformation.Builder();
        if (element.begin_at != 0) {
            flyZoneInformationBuilder.startTime(DateUtils.format(element.begin_at, "yyyy-MM-dd HH:mm:ss")).endTime(DateUtils.format(element.end_at, "yyyy-MM-dd HH:mm:ss"));
        } else {
            flyZoneInformationBuilder.startTime("Not available").endTime("Not available");
        }
        FlyForbidElement.AreaShape areaShape = FlyForbidElement.AreaShape.find(element.shape);
        flyZoneInformationBuilder
                .flyZoneID(element.area_id)
                .coordinate(new LocationCoordinate2D(element.lat, element.lng))
                .radius(element.radius)
                .category(FlyZoneGEOCategory.find(element.level))
                .shape(FlyZoneShape.find(element.shape))
                .flyZoneReason(FlyZoneReason.find(element.type))
                .name(element.name);

        if (element.getFlyfrbPolygonItems().size() > 0) {
            flyZoneInformationBuilder.flyZoneType(FlyZoneType.POLY);
        } else {
            boolean useAirmap = sharedPref.getString("key_fly_forbid_data_source", "airmap").equals("airmap");
            boolean isGEOEnabled = sharedPref.getBoolean(IS_GEO_SYSTEM_ENABLED, true);
            boolean isGEOSupported = sharedPref.getBoolean(IS_GEO_SYSTEM_SUPPORTED, DEFAULT_GEO_SYSTEM_FLAG);
            if (useAirmap && isGEOEnabled && isGEOSupported) {
                flyZoneInformationBuilder.flyZoneType(FlyZoneType.GEO);
            } else {
                flyZoneInformationBuilder.flyZoneType(FlyZoneType.NFZ);
            }
        }

        // Only single and multi-polygon areas get sub-zone data; the array has one slot per
        // polygon item, indexed by the item's position.
        if (areaShape == FlyForbidElement.AreaShape.SINGLE_POLYGON || areaShape == FlyForbidElement.AreaShape.MULTI_POLYGON) {
            NFZLogUtil.LOGD("add polygon subInformation");
            List<FlyfrbPolygonItem> polygonItems = element.getFlyfrbPolygonItems();
            SubFlyZoneInformation[] subInfo = new SubFlyZoneInformation[polygonItems.size()];
            for (int i = 0; i != subInfo.length; ++i) {
                FlyfrbPolygonItem item = polygonItems.get(i);
                // Items that are neither sub-polygons nor circles leave a null slot in the array.
                if (item.type == FlyfrbPolygonItem.SubAreaShape.SUB_POLYGON) {
                    NFZLogUtil.LOGD("add sub polygon: " + i);
                    List<DjiLatLng> coordinates = item.getConvertedPoints();
                    ArrayList<LocationCoordinate2D> polygonPoints = new ArrayList<>();
                    for (DjiLatLng coordinate : coordinates) {
                        polygonPoints.add(new LocationCoordinate2D(coordinate.latitude, coordinate.longitude));
                    }
                    // Because this branch only runs for polygon area shapes, transformShapeType
                    // returns POLYGON here.
                    subInfo[i] = new SubFlyZoneInformation.Builder()
                            .subAreaID(i)
                            .polygonPoints(polygonPoints)
                            .maximumFlightHeight(item.height)
                            .graphic(transformShapeType(areaShape))
                            .build();
                } else if (item.type == FlyfrbPolygonItem.SubAreaShape.CIRCLE) {
                    NFZLogUtil.LOGD("add sub circle");
                    List<DjiLatLng> coordinates = item.getConvertedPoints();
                    // A circle item's centre is its first converted point; the list must not be
                    // empty.
                    DjiLatLng coordinate = coordinates.get(0);
                    subInfo[i] = new SubFlyZoneInformation.Builder()
                            .subAreaID(i)
                            .coordinate(new LocationCoordinate2D(coordinate.latitude, coordinate.longitude))
                            .graphic(SubFlyZoneShape.CYLINDER)
                            .radius(item.radius)
                            .maximumFlightHeight(item.height)
                            .build();
                }
            }
            flyZoneInformationBuilder.subFlyZoneInformation(subInfo);
        }

        return flyZoneInformationBuilder.build();
    }

    /**
     * Single and multi-polygon map to POLYGON, circle maps to CYLINDER, and any other shape,
     * including null, maps to UNKNOWN.
     */
    private SubFlyZoneShape transformShapeType(FlyForbidElement.AreaShape type) {
        if (type == FlyForbidElement.AreaShape.SINGLE_POLYGON || type == FlyForbidElement.AreaShape.MULTI_POLYGON) {
            return SubFlyZoneShape.POLYGON;
        } else if (type == FlyForbidElement.AreaShape.CIRCLE) {
            return SubFlyZoneShape.CYLINDER;
        } else {
            return SubFlyZoneShape.UNKNOWN;
        }
    }

    /**
     * Looks the licensed area up by id and requires exactly one match. Areas farther than
     * searchRadius from the aircraft return null, as do lookups with zero or several matches.
     * Unlike the other translators, the category and name come from the license item, not the
     * database row.
     */
    private FlyZoneInformation translateLicenseInformation(SDKUnlockListItem item) {
        List<FlyForbidElementAirMap> areaList = DJIFlyForbidController.getInstance(DJISDKManager.getInstance().getContext()).getDb()
                .findAllByWhere(FlyForbidElementAirMap.class, "area_id=" + item.area_id);
        if (areaList != null && areaList.size() == 1) {
            FlyForbidElementAirMap area = areaList.get(0);
            double distance = LocationUtils.getDistanceInMeterFromTwoGPSLocations(area.lng, area.lat, DataOsdGetPushCommon.getInstance().getLongitude(), DataOsdGetPushCommon.getInstance().getLatitude());
            if (distance > (double) searchRadius) {
                return null;
            } else {
                FlyZoneInformation.Builder flyZoneInformationBuilder = new FlyZoneInformation.Builder()
                        .flyZoneID(item.area_id)
                        .coordinate(new LocationCoordinate2D(area.lat, area.lng))
                        .radius(area.radius)
                        .category(FlyZoneGEOCategory.find(item.level))
                        .flyZoneReason(FlyZoneReason.find(area.type))
                        .name(item.name)
                        .unlockStartTime(item.begin_at)
                        .unlockEndTime(item.end_at);

                // Here begin_at is a string, so an empty string, not zero, selects the "Not
                // available" placeholders.
                if (!item.begin_at.isEmpty()) {
                    flyZoneInformationBuilder.startTime(item.begin_at).endTime(item.end_at);
                } else {
                    flyZoneInformationBuilder.startTime("Not available").endTime("Not available");
                }

                boolean useAirmap = sharedPref.getString("key_fly_forbid_data_source", "airmap").equals("airmap");
                boolean isGEOEnabled = sharedPref.getBoolean(IS_GEO_SYSTEM_ENABLED, true);
                boolean isGEOSupported = sharedPref.getBoolean(IS_GEO_SYSTEM_SUPPORTED, DEFAULT_GEO_SYSTEM_FLAG);
                if (useAirmap && isGEOEnabled && isGEOSupported) {
                    flyZoneInformationBuilder.flyZoneType(FlyZoneType.GEO);
                } else {
                    flyZoneInformationBuilder.flyZoneType(FlyZoneType.NFZ);
                }
                return flyZoneInformationBuilder.build();
            }
        }
        return null;
    }

    /**
     * Returns null unless exactly one database area matches the id. All zone fields come from the
     * database row, and only the unlock window comes from the item.
     */
    private FlyZoneInformation translateSDKUnlockShowItem(SDKUnlockListItem item) {
        List<FlyForbidElementAirMap> areaList = DJIFlyForbidController.getInstance(DJISDKManager.getInstance().getContext()).getDb()
                .findAllByWhere(FlyForbidElementAirMap.class, "area_id=" + item.area_id);
        FlyZoneInformation result = null;
        if (areaList != null && areaList.size() == 1) {
            FlyForbidElementAirMap area = areaList.get(0);
            FlyZoneInformation.Builder flyZoneInformationBuilder = new FlyZoneInformation.Builder()
                    .flyZoneID(area.area_id)
                    .coordinate(new LocationCoordinate2D(area.lat, area.lng))
                    .radius(area.radius)
                    .category(FlyZoneGEOCategory.find(area.level))
                    .shape(FlyZoneShape.find(area.shape))
                    .flyZoneReason(FlyZoneReason.find(area.type))
                    .name(area.name)
                    .unlockStartTime(item.begin_at)
                    .unlockEndTime(item.end_at);
            if (area.begin_at != 0L) {
                flyZoneInformationBuilder.startTime(DateUtils.format(area.begin_at, "yyyy-MM-dd HH:mm:ss")).endTime(DateUtils.format(area.end_at, "yyyy-MM-dd HH:mm:ss"));
            } else {
                flyZoneInformationBuilder.startTime("Not available").endTime("Not available");
            }
            boolean useAirmap = sharedPref.getString("key_fly_forbid_data_source", "airmap").equals("airmap");
            boolean isGEOEnabled = sharedPref.getBoolean(IS_GEO_SYSTEM_ENABLED, true);
            boolean isGEOSupported = sharedPref.getBoolean(IS_GEO_SYSTEM_SUPPORTED, DEFAULT_GEO_SYSTEM_FLAG);
            if (useAirmap && isGEOEnabled && isGEOSupported) {
                flyZoneInformationBuilder.flyZoneType(FlyZoneType.GEO);
            } else {
                flyZoneInformationBuilder.flyZoneType(FlyZoneType.NFZ);
            }
            result = flyZoneInformationBuilder.build();
        }
        return result;
    }

    /**
     * Like translateSDKUnlockShowItem, but a lookup with zero or several matches returns an empty
     * FlyZoneInformation instead of null. The offline list can therefore contain blank entries.
     */
    private FlyZoneInformation translateUnlockListItem(SDKUnlockListItem item) {
        List<FlyForbidElementAirMap> areaList = DJIFlyForbidController.getInstance(DJISDKManager.getInstance().getContext()).getDb()
                .findAllByWhere(FlyForbidElementAirMap.class, "area_id=" + item.area_id);
        if (areaList != null && areaList.size() == 1) {
            FlyForbidElementAirMap area = areaList.get(0);
            if (area.begin_at != 0L) {
                return new FlyZoneInformation.Builder()
                        .flyZoneID(area.area_id)
                        .coordinate(new LocationCoordinate2D(area.lat, area.lng))
                        .radius(area.radius)
                        .startTime(DateUtils.format(area.begin_at, "yyyy-MM-dd HH:mm:ss"))
                        .endTime(DateUtils.format(area.end_at, "yyyy-MM-dd HH:mm:ss"))
                        .category(FlyZoneGEOCategory.find(area.level))
                        .shape(FlyZoneShape.find(area.shape))
                        .flyZoneReason(FlyZoneReason.find(area.type))
                        .name(area.name)
                        .unlockStartTime(item.begin_at)
                        .unlockEndTime(item.end_at)
                        .build();
            } else {
                return new FlyZoneInformation.Builder()
                        .flyZoneID(area.area_id)
                        .coordinate(new LocationCoordinate2D(area.lat, area.lng))
                        .radius(area.radius)
                        .startTime("Not available")
                        .endTime("Not available")
                        .category(FlyZoneGEOCategory.find(area.level))
                        .shape(FlyZoneShape.find(area.shape))
                        .flyZoneReason(FlyZoneReason.find(area.type))
                        .name(area.name)
                        .unlockStartTime(item.begin_at)
                        .unlockEndTime(item.end_at)
                        .build();
            }
        }
        return new FlyZoneInformation.Builder().build();
    }

    /**
     * A null list is a failure, but the database is still refreshed. Items whose area lookup
     * returns null are skipped, so the success list may be shorter than the input.
     */
    private void wrapUpUnlockAreasInformation(List<SDKUnlockListItem> unlockList, CommonCallbacks.CompletionCallbackWith<List<FlyZoneInformation>> callback) {
        List<FlyZoneInformation> flyZoneInformations = new ArrayList<>();
        if (unlockList == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJIGeoError.NO_DATA_IN_DATABASE);
            refreshDataBase();
            return;
        }
        for (int i = 0; i < unlockList.size(); i++) {
            FlyZoneInformation flyZoneInformation = translateSDKUnlockShowItem(unlockList.get(i));
            if (flyZoneInformation != null) {
                flyZoneInformations.add(flyZoneInformation);
            }
        }
        refreshDataBase();
        CallbackDispatcher.postCompletionSuccess(callback, flyZoneInformations);
    }

    private void wrapUpUnlockLicenseInformation(List<SDKUnlockListItem> unlockList, CommonCallbacks.CompletionCallbackWith<List<FlyZoneInformation>> callback) {
        List<FlyZoneInformation> flyZoneInformations = new ArrayList<>();
        if (unlockList == null) {
            CallbackDispatcher.postCompletionFailure(callback, DJIGeoError.NO_DATA_IN_DATABASE);
            refreshDataBase();
            return;
        }

        for (int i = 0; i < unlockList.size(); i++) {
            DJILog.d("FlyZoneManager", "license sn: " + unlockList.get(i).flycsn);
            DJILog.d("FlyZoneManager", "current fc sn: " + FlycDeviceInfo.getSerialNumber());
            // Keeps only licenses with a real area id (not -1) whose flight-controller serial
            // number equals the connected one; for example, a license issued for another aircraft
            // is skipped.
            if (unlockList.get(i).area_id != -1
                    && unlockList.get(i).flycsn.equals(FlycDeviceInfo.getSerialNumber())) {
                FlyZoneInformation flyZoneInformation = translateLicenseInformation(unlockList.get(i));
                if (flyZoneInformation != null) {
                    flyZoneInformations.add(flyZoneInformation);
                }
            }
        }
        refreshDataBase();
        CallbackDispatcher.postCompletionSuccess(callback, flyZoneInformations);
    }

    /**
     * Returns the first failing check, or null when the feature can be used. The order is license
     * support, then account validity, then a busy database.
     */
    private DJIError isIndividualUnlockFeatureAvailable() {
        if (!isIndividualUnlockZoneSupported()) {
            return DJIGeoError.COMMON_UNSUPPORTED;
        }

        String token = Utils.getUserAccount();
        if (!Utils.isAccountInfoValid(token)) {
            return DJIGeoError.ACCOUNT_NOT_LOGGED_IN_OR_NOT_AUTHORIZED;
        }

        if (FlyForbidDbController.getInstance().isBusy()) {
            return DJIError.COMMON_SYSTEM_BUSY;
        }
        return null;
    }

    /**
     * Refreshes the removed-unlock list for the current account and serial number and empties the
     * cached check result. The database is then reloaded, so getFlyZone and the translators read
     * fresh data.
     */
    public void refreshDataBase() {
        String token = Utils.getUserAccount();
        DJIFlyForbidController.getInstance().refreshRemovedList(token, serialNumber);
        if (DJIFlyForbidController.getInstance().getCheckResult() != null) {
            DJIFlyForbidController.getInstance().getCheckResult().clear();
        }
        DJIFlyForbidController.getInstance().refreshDatabase();
    }

    /**
     * Stops EventBus delivery and both cache listeners. The handler is kept, so a retry message
     * already queued can still run checkWarningFly.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DJISDKCache.getInstance().stopListening(this.paramAccessListener);
        DJISDKCache.getInstance().stopListening(this);
        this.paramAccessListener = null;
        this.builder = null;
    }

    @Override
    public void onValueChange(DJISDKCacheKey djisdkCacheKey, DJISDKCacheParamValue djisdkCacheParamValue, DJISDKCacheParamValue cacheParamValue) {
        if (cacheParamValue == null || cacheParamValue.getData() == null) {
            return;
        }

        DJILog.d("key", "onValueChange: " + djisdkCacheKey.getKeyPath());
        if (mKeyMaxHeight.equals(djisdkCacheKey)) {
            currentMaxHeight = (Integer) cacheParamValue.getData();
            DJILog.d("key", "mKeyMaxHeight " + cacheParamValue.getData());
            checkWarningFly();
        }
        if (keyRcMode.equals(djisdkCacheKey)) {
            RCMode mode = (RCMode) cacheParamValue.getData();
            rcMode = DataRcSetMaster.MODE.find(mode.value());
            DJILog.d("key", "keyRcMode " + rcMode);
        }
    }

    /**
     * Runs on the main thread; the warning value is mapped to a FlyZoneState and dispatched again
     * through CallbackDispatcher. The callback field is read when the runnable runs, not when the
     * event arrives.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent3MainThread(final SDKFlyZoneWarningState event) {
        final FlyZoneState currentState = FlyZoneState.find(event.getValue());
        CallbackDispatcher.post(new Runnable() {
            public void run() {
                if (flyZoneStateCallback != null) {
                    flyZoneStateCallback.onUpdate(currentState);
                }
            }
        });
    }

    /**
     * Runs on an EventBus background thread. Inside a warning area the callback is invoked
     * directly on that thread and the heights are checked. Any other state cancels a pending
     * max-height retry, while a pending go-home retry stays queued.
     */
    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DJIFlyForbidController.AirportWarningAreaTakeoffState state) {
        DJILog.d("HeightLimit", "INSIDE warning area ++");
        if (DJIFlyForbidController.AirportWarningAreaTakeoffState.INSIDE == state) {
            if (flyZoneStateCallback != null) {
                flyZoneStateCallback.onUpdate(FlyZoneState.IN_WARNING_ZONE_WITH_HEIGHT_LIMITATION);
            }
            DJILog.d("HeightLimit", "INSIDE warning area");
            checkWarningFly();
        } else {
            flyForbidSendHandler.removeMessages(MSG_ID_RESET_MAXHEIGHT);
        }
    }

    /**
     * Acts only while the takeoff state is INSIDE. The cached max height is preferred over
     * currentMaxHeight and converted by a model-specific transform. Example: if the transform
     * gives 200, which is above 120, changeLimitHeight(120) is called. A go-home height of 150 is
     * then also written as 120, and a failed write schedules a retry after 200 ms.
     */
    private void checkWarningFly() {
        if (DJIFlyForbidController.getInstance().getAirportWarningAreaTakeoffState() == DJIFlyForbidController.AirportWarningAreaTakeoffState.INSIDE) {
            DJILog.d("HeightLimit", "check warning fly and reset max high");
            final DJISDKCacheParamValue maxHeightParam = DJISDKCache.getInstance().getAvailableValue(mKeyMaxHeight);
            int maxHeight = this.currentMaxHeight;
            if (maxHeightParam != null) {
                maxHeight = (Integer) maxHeightParam.getData();
            }
            DJILog.d("HeightLimit", "current maxHeight: " + maxHeight);
            int model = DJIUSBWifiSwitchManager.getInstance().getModelType(DJIProductManager.getInstance().getProductType());
            int tempH = FlyZoneUtil.transformLimitHeight(model, maxHeight);
            if (tempH > 120) {
                this.changeLimitHeight(AIRPORT_WARNING_MAX_HEIGHT);
            }
            DJISDKCacheParamValue goHomeHeightParam = DJISDKCache.getInstance().getAvailableValue(keyGoHomeHeight);
            if (goHomeHeightParam != null) {
                int goHomeHeightParamData = (int) goHomeHeightParam.getData();
                if (goHomeHeightParamData > 120) {
                    DJISDKCache.getInstance().setValue(keyGoHomeHeight, 120, new DJISetCallback() {
                        @Override
                        public void onSuccess() {
                            DJILog.d("HeightLimit", "changeLimitGoHomeHeight successful");
                        }

                        @Override
                        public void onFails(DJIError djiError) {
                            DJILog.d("HeightLimit", "changeLimitGoHomeHeight failed");
                            // The hasMessages guard keeps at most one go-home retry queued,
                            // however many writes fail.
                            if (!flyForbidSendHandler.hasMessages(MSG_ID_RESET_GO_HOME_HEIGHT)) {
                                flyForbidSendHandler.sendEmptyMessageDelayed(MSG_ID_RESET_GO_HOME_HEIGHT, DELAY_RESET);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Compares the cap with the aircraft's current go-home height. Example: with go-home 150 and
     * cap 120, max height is set to 120 and, only after that succeeds, go-home is set to 120. With
     * go-home 100, only max height is written.
     */
    private void changeLimitHeight(final int height) {
        int attitude = DataOsdGetPushHome.getInstance().getGoHomeHeight();
        DJILog.d("HeightLimit", "changeLimitHeight: attitude: " + attitude);
        if (height < attitude) {
            DJILog.d("HeightLimit", "changeLimitHeight: 1");
            DJISDKCache.getInstance().setValue(mKeyMaxHeight, height, new DJISetCallback() {
                public void onSuccess() {
                    DJILog.d("HeightLimit", "changeLimitHeight successful");
                    DJISDKCache.getInstance().setValue(keyGoHomeHeight, height, new DJISetCallback() {
                        public void onSuccess() {
                            DJILog.d("HeightLimit", "changeLimitGoHomeHeight successful");
                        }

                        public void onFails(DJIError djiError) {
                            DJILog.d("HeightLimit", "changeLimitGoHomeHeight failed");
                            if (!flyForbidSendHandler.hasMessages(MSG_ID_RESET_GO_HOME_HEIGHT)) {
                                flyForbidSendHandler.sendEmptyMessageDelayed(MSG_ID_RESET_GO_HOME_HEIGHT, DELAY_RESET);
                            }
                        }
                    });
                }

                public void onFails(DJIError djiError) {
                    // A failed max-height write queues a single retry; the go-home write is not
                    // attempted in that case.
                    if (!flyForbidSendHandler.hasMessages(MSG_ID_RESET_MAXHEIGHT)) {
                        flyForbidSendHandler.sendEmptyMessageDelayed(MSG_ID_RESET_MAXHEIGHT, DELAY_RESET);
                    }
                }
            });
        } else {
            DJILog.d("HeightLimit", "changeLimitHeight: " + mKeyMaxHeight.getKeyPath());
            // The go-home height is already at or above the cap in this branch, so only max flight
            // height is written; a failure queues a single retry.
            DJISDKCache.getInstance().setValue(mKeyMaxHeight, height, new DJISetCallback() {
                public void onSuccess() {
                    DJILog.d("HeightLimit", "changeLimitHeight successful");
                }

                public void onFails(DJIError djiError) {
                    DJILog.d("HeightLimit", "changeLimitHeight failed: " + djiError.getDescription());
                    if (!flyForbidSendHandler.hasMessages(MSG_ID_RESET_MAXHEIGHT)) {
                        flyForbidSendHandler.sendEmptyMessageDelayed(MSG_ID_RESET_MAXHEIGHT, DELAY_RESET);
                    }
                }
            });
        }
    }
}
