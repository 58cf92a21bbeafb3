package dji.sdk.sdkmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.dji.frame.util.V_AppUtils;
import com.dji.subscriberindex.EventBusSubscriberIndex;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.DJIAnalyticsEngine;
import dji.internal.analytics.helper.DJIAnalyticsHeaderManager;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.logics.FeatureFlagLogic;
import dji.internal.logics.LogicManager;
import dji.internal.logics.countrycode.CountryCodeAirLinkLogic;
import dji.internal.network.AnalyticsServerClient;
import dji.internal.network.DJIFeatureFlags;
import dji.internal.network.FeatureFlagsCallbacks;
import dji.internal.registration.RegistrationManager;
import dji.internal.sdklogs.SDKLogsEngine;
import dji.internal.useraccount.LoginVerifyController;
import dji.internal.util.FileUtils;
import dji.internal.version.VersionController;
import dji.keysdk.KeyManager;
import dji.log.DJILog;
import dji.log.DJILogHelper;
import dji.midware.BridgeSettings;
import dji.midware.component.DJIComponentManager;
import dji.midware.data.forbid.util.FlyfrbLaunchUtil;
import dji.midware.data.manager.P3.DataPortEvent;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.license.silent.EnvironmentManager;
import dji.midware.natives.SDKRelativeJNI;
import dji.midware.usb.P3.UsbAccessoryService;
import dji.pilot.flyforbid.FlyForbidDbController;
import dji.pilot.flyforbid.FlyforbidUpdateService;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.BatteryManager;
import dji.sdk.flightcontroller.FlyZoneManager;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;
import dji.sdk.products.HandHeld;
import dji.sdk.realname.AppActivationManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.SharedLibController;
import dji.sdksharedlib.hardware.HardwareEvents;
import dji.thirdparty.afinal.FinalDb;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * <p>
 * DJI's SDK Manager that holds the SDK version and initializes the SDK features.
 * The application registers with {@link #registerApp(Context, SDKManagerCallback)} and
 * implements the {@link SDKManagerCallback} interface. Use the callback method
 * {@link SDKManagerCallback#onProductChange} to get the instance of {@link BaseProduct}
 * for further communication.
 * </p>
 * <p>
 * The registration result is reported through
 * {@link SDKManagerCallback#onRegister(DJIError)}. The product is only accessible once
 * the SDK is activated; otherwise {@link #getProduct()} returns null.
 * </p>
 */
public class DJISDKManager {

    /**
     * The SDKManagerCallback is used as a registration callback
     * with listeners to know when the product is changing and
     * registering, as well.
     * <p>{@link #onRegister(DJIError)} is the callback for the SDK registration result.
     * Use {@link DJIError#getDescription()} for error information.</p>
     * <p>{@link #onProductChange(BaseProduct, BaseProduct)} indicates the product
     * is changing.<br/></p>
     */
    public interface SDKManagerCallback {
        void onRegister(DJIError error);

        void onProductChange(BaseProduct oldProduct, BaseProduct newProduct);
    }


    /**
     * The SDK/Android Communication channel of AOA, please reference DJIAoaControllerActivity for AOA
     */
    public final static String USB_ACCESSORY_ATTACHED = SDKRelativeJNI.native_getUsbAccessoryAttachedString();

    private static final String TAG = DJISDKManager.class.getSimpleName();

    private DJIFeatureFlags featureFlags;

    private BaseProduct baseProduct = null;

    private boolean isSupportOnlyForBluetoothDevice = false;

    private static DJISDKManager instance;

    private SDKManagerCallback sdkManagerCallback;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private FlyForbidDbController dbController = null;

    private Context context;

    private static final String SDK_VERSION = "4.3.2";

    private FlyZoneManager flyZoneManager = null;

    private BluetoothProductConnector bluetoothProductConnector = null;

    private AppActivationManager appActivationManager = null;

    private RegistrationManager registrationController;

    /**
     * Built once, when the class loads, from the external storage root.
     */
    private static final String SILENT_MODE_LICENSE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/DJI" + "/license.dlf";

    private Intent globalService;
    private Intent flyForbidUpdateService;
    private long startInitSdkTime;

    /**
     * Reads the API key from the manifest meta-data com.dji.sdk.API_KEY. A missing package is only
     * logged.
     */
    private static String getAppID(Context context) {
        ApplicationInfo appInfo;
        String appKey = "";
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                appKey = appInfo.metaData.getString("com.dji.sdk.API_KEY");
            }
        } catch (PackageManager.NameNotFoundException e1) {
            DJILog.e(TAG, "Exception is: " + e1.getMessage());
        }
        return appKey;
    }

    /**
     * Runs asynchronously. Both outcomes call notifyFlagsChange, so analytics and logging are
     * reconfigured even when no new flags arrived.
     */
    private void getFeatureFlagsFromServer() {
        String installId = DJIAnalyticsHeaderManager.getInstance().getInstallId();
        String package_name = DJIAnalyticsHeaderManager.getInstance().getDisplayName();
        String sdk_build_number = DJIAnalyticsHeaderManager.getInstance().getSDKVersion();
        String locale = DJIAnalyticsHeaderManager.getInstance().getLocale();
        String apiKey = getAppID(context);
        AnalyticsServerClient.getInstance().fetchFeatureFlags(apiKey, installId, package_name, sdk_build_number,
                locale, new FeatureFlagsCallbacks.FeatureFlagsCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // A result of another type leaves featureFlags as it was, which may still
                        // be null.
                        if (object != null && object instanceof DJIFeatureFlags) {
                            DJILog.d(TAG, "Successful reading flags from server now" + object.toString());
                            featureFlags = (DJIFeatureFlags) object;
                            // Saved only when flags are present, so a reply without flags keeps
                            // the earlier local copy for the failure path.
                            if (featureFlags.hasFlags()) {
                                featureFlags.saveToLocal();
                            }
                        }
                        notifyFlagsChange();
                    }

                    @Override
                    public void onFailure() {
                        //if get flag from server failed, load from local saved
                        DJILog.d(TAG, "Failed getting flag from server, load from local saved");
                        featureFlags = DJIFeatureFlags.loadFromLocal();
                        notifyFlagsChange();
                    }
                });
    }

    /**
     * Gets the instance of DJISDKManager to be used for communication between the
     * SDK and product.
     *
     * @return Instance of DJISDKManager
     */
    public static synchronized DJISDKManager getInstance() {
        if (instance == null) {
            instance = new DJISDKManager();
        }
        return instance;
    }

    private DJISDKManager() {

    }

    /**
     * Runs at most once until destroy(), so the Bluetooth-only flag pushed here must be set before
     * registerApp's thread reaches this point.
     */
    private void initParams() {
        ServiceManager.getInstance().setBluetoothOnly(isSupportOnlyForBluetoothDevice);
        DJIAnalyticsEngine.getInstance().init(context);
        SharedLibController.getInstance().init(context);
        // Database version 2 with empty upgrade and downgrade handlers, so version changes run no
        // migration here.
        V_AppUtils.initDb(2, new FinalDb.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            }

            @Override
            public void onDowngrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            }
        });
        VersionController.getInstance().init(context);
        globalService = new Intent(context, DJIGlobalService.class);
        context.startService(globalService);

        BatteryManager.getInstance().init();
        SDKLogsEngine.getInstance();
        AnalyticsServerClient.getInstance();
        // Needs context, which initSDKManager sets before calling initParams.
        getFeatureFlagsFromServer();
        LoginVerifyController.getInstance().start(context);
        dbController = FlyForbidDbController.getInstance();
        dbController.init(context);
        FlyfrbLaunchUtil.init(context);
        flyForbidUpdateService = new Intent(context, FlyforbidUpdateService.class);
        context.startService(flyForbidUpdateService);
        GeoSyncFileService.getInstance().init(context);
        LogicManager.getInstance().init();
        // registerApp calls startRegistration on this right after initSDKManager returns, so it
        // must be created here.
        registrationController = new RegistrationManager();
        registrationController.setup(context, onRegistrationResultListener);
        bluetoothProductConnector = new BluetoothProductConnector();
        appActivationManager = AppActivationManager.getInstance();
        appActivationManager.init();

        flyZoneManager = new FlyZoneManager(context);
    }

    /**
     * Guarded by context being null, so repeated registerApp calls skip init until destroy()
     * clears context. Only the application context is kept, not an Activity.
     */
    private void initSDKManager(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            try {
                // Each generated subscriber index is optional. A missing class is logged and the
                // bus is built without it.
                EventBusBuilder eventBusBuilder = EventBus.builder().addIndex(new EventBusSubscriberIndex());
                try {
                    eventBusBuilder.addIndex(
                            (SubscriberInfoIndex) Class.forName("com.dji.sharelib.DJIEventBusIndex").newInstance());
                } catch (Exception e) {
                    DJILog.e(TAG, "can't find sharelib.DJIEventBusIndex Class");
                    DJILog.e(TAG, Log.getStackTraceString(e));
                }
                try {
                    eventBusBuilder.addIndex(
                            (SubscriberInfoIndex) Class.forName("com.dji.midware.DJIEventBusIndex").newInstance());
                } catch (Exception e) {
                    DJILog.e(TAG, "can't find midware.DJIEventBusIndex Class");
                    DJILog.e(TAG, Log.getStackTraceString(e));
                }
                try {
                    eventBusBuilder.addIndex(
                            (SubscriberInfoIndex) Class.forName("com.dji.flyforbid.DJIEventBusIndex").newInstance());
                } catch (Exception e) {
                    DJILog.e(TAG, "can't find com.dji.flyforbid.DJIEventBusIndex Class");
                    DJILog.e(TAG, Log.getStackTraceString(e));
                }
                eventBusBuilder.logNoSubscriberMessages(false);
                eventBusBuilder.logSubscriberExceptions(false);
                // The outer catch keeps a failed install, such as a default bus that already
                // exists from a previous init, from stopping init.
                eventBusBuilder.installDefaultEventBus();
            } catch (Exception e) {
                DJILog.e(TAG, Log.getStackTraceString(e));
                DJILog.e(TAG, "Failed to installDefaultEventBus: " + e.getMessage());
            }
            try {
                // Registers after the bus is installed, so this uses the configured default. If
                // registration fails, init continues but hardware events never reach updateValue.
                EventBus.getDefault().register(this);
            } catch (Exception e) {
                DJILog.e(TAG, "Failed to register event, Exception is: " + e.getMessage());
                DJILog.e(TAG, Log.getStackTraceString(e));
            }
            initParams();
        }

    }

    /**
     * A missing or unreadable license file is only logged, and FeatureFlagLogic.init is then
     * skipped.
     */
    private void loadFFL() {
        try {
            String licenseJson = FileUtils.getStringFromFile(SILENT_MODE_LICENSE_PATH);
            EnvironmentManager.getInstance().loadLicense(licenseJson);
            EnvironmentManager.getInstance().setApiKey(RegistrationManager.getApiKey());
            FeatureFlagLogic.getInstance().init();
        } catch (Exception e) {
            DJILog.e(TAG, "Failed to load license file " + e.getMessage());
        }
    }

    /***
     * Allows the application to be registered.
     *
     * @param context
     *            The context to from the application
     * @param callback
     *            Callback to hear the result. Make sure not to edit any UI in the
     *            callback unless it is run on UI thread.
     */
    public void registerApp(final Context context, final SDKManagerCallback callback) {
        // All work runs on a new thread, so this returns before init or registration has happened.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadFFL();
                notifyStartupToGo4AndGo3(context);
                initSDKManager(context);
                // The callback is set only after init. A product change posted during init reaches
                // no callback, and startConnectionToProduct can replay it.
                sdkManagerCallback = callback;
                // Relies on registrationController having been created by initParams, in this init
                // or an earlier one.
                registrationController.startRegistration();
            }
        }, "init-sdk-thread");
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    private void notifyStartupToGo4AndGo3(Context context) {
        Intent intent = new Intent("dji.sdk.STARTUP");
        context.sendBroadcast(intent);
    }

    /**
     * Get the current {@link BaseProduct} that has registered your application.
     * <p>
     *  @return The instance of the BaseProduct.
     */
    public BaseProduct getProduct() {
        // Null until the SDK is activated natively or a valid license is loaded, even when a
        // product is connected.
        return shouldAllowAccessToSDK() ? baseProduct : null;
    }

    /**
     * Sets whether the SDK callbacks are run on the UI thread.
     *
     * @param enable enable true -the callback method is triggered under UI thread.
     */
    public void setCallbackRunInUIThread(boolean enable) {
        CallbackDispatcher.setUseMainThread(enable);
    }

    /**
     * Notifies the registered callback of the current product, if the SDK is accessible.
     *
     * @return always {@code false}
     */
    public boolean startConnectionToProduct() {
        // Replays the current product as a change from null, for a callback that missed the
        // original change. Returns false in every case.
        if (shouldAllowAccessToSDK() && sdkManagerCallback != null) {
            CallbackDispatcher.postProductChange(sdkManagerCallback, null, baseProduct);
        }
        return false;
    }

    /**
     * Stops the SDK services and unregisters this manager from events.
     */
    public void stopConnectionToProduct() {
        getContext().stopService(flyForbidUpdateService);
        getContext().stopService(globalService);
        GeoSyncFileService.getInstance().destroy();
        // context is kept, so a later registerApp neither re-runs init nor re-registers this
        // manager on the bus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Close AOA connection between the Android application and Android Accessory.
     */
    public void closeAOAConnection() {
        UsbAccessoryService.getInstance().destroy();
    }

    /**
     * Stops the SDK services, releases the SDK components and removes the SDK callback
     * listener.
     */
    public void destroy() {
        // context is cleared at the end, so the next registerApp runs the full init again.
        LogicManager.getInstance().destroy();
        if (context != null && flyForbidUpdateService != null) {
            context.stopService(flyForbidUpdateService);
        }
        if (flyZoneManager != null) {
            flyZoneManager.destroy();
        }

        LoginVerifyController.getInstance().release();
        AnalyticsServerClient.getInstance().destroy();
        SDKLogsEngine.getInstance().destroy();
        if (bluetoothProductConnector != null) {
            bluetoothProductConnector.destroy();
        }
        DJIAnalyticsEngine.getInstance().destroy();
        DJISDKCache.getInstance().destroy();
        GeoSyncFileService.getInstance().destroy();
        if (context != null && globalService != null) {
            context.stopService(globalService);
        }
        if (appActivationManager != null) {
            appActivationManager.destroy();
        }
        FeatureFlagLogic.getInstance().destroy();
        VersionController.getInstance().destroy();
        UsbAccessoryService.release();
        ServiceManager.Destroy();
        DJILogHelper.getInstance().closeLog();
        // A CompositeSubscription that has been unsubscribed also unsubscribes anything added
        // later, so it is replaced with a new one.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
        EventBus.getDefault().unregister(this);
        SharedLibController.getInstance().destroy();
        context = null;
        sdkManagerCallback = null;
    }

    /**
     * Enables bridge mode using the IP address of the bridge app.
     *
     * @param ip IP address of the bridge app
     */
    public void enableBridgeModeWithBridgeAppIP(String ip) {
        BridgeSettings.bridgeAppIp = ip;
        UsbAccessoryService.registerAoaReceiver(context);
        UsbAccessoryService.getInstance().startBridgeMode();
    }

    /**
     * Every hardware push re-evaluates which product object matches the connected platform.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3MainThread(HardwareEvents.HardwarePushEvent event) {
        DJILog.d(TAG, "onEvent3MainThread DJISDKManager pushing type: " + event);
        updateValue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(DataPortEvent event) {
        if (context != null) {
        }
        DJILog.d(TAG, "onEvent3MainThread DataPortEvent: port of wifi link may be occupied");
    }

    private void updateValue() {
        // When the current platform type is unknown, the last known one is used.
        DJIComponentManager.PlatformType mType = DJIComponentManager.getInstance().getPlatformType();
        if (mType == null) {
            mType = DJIComponentManager.getInstance().getLastPlatformType();
        }

        // True when the existing product's kind no longer fits the platform: an Aircraft while
        // OSMO or OSMOMobile is reported, or a HandHeld for any other type, null included.
        boolean isConnectionTypeChanged = baseProduct != null && ((baseProduct instanceof Aircraft && (mType
                == DJIComponentManager.PlatformType.OSMO || mType == DJIComponentManager.PlatformType.OSMOMobile)) || (baseProduct instanceof HandHeld && (mType != DJIComponentManager.PlatformType.OSMO && mType != DJIComponentManager.PlatformType.OSMOMobile)));
        if (baseProduct == null || isConnectionTypeChanged) {
            BaseProduct newProduct;
            // OSMO and OSMOMobile map to HandHeld. Every other type, including null, maps to
            // Aircraft.
            if (mType == DJIComponentManager.PlatformType.OSMO || mType == DJIComponentManager.PlatformType.OSMOMobile) {
                newProduct = new HandHeld();
            } else {
                newProduct = new Aircraft();
            }
            BaseProduct oldProduct = baseProduct;
            this.baseProduct = newProduct;
            // Without SDK access the product is still replaced, but the app is not told until
            // startConnectionToProduct.
            if (sdkManagerCallback != null && shouldAllowAccessToSDK()) {
                CallbackDispatcher.postProductChange(sdkManagerCallback, oldProduct, newProduct);
            }
            // The old product is destroyed after the change is posted, and the app still receives
            // it as oldProduct.
            if (oldProduct != null) {
                oldProduct.destroy();
            }
        } else {
            // When the product kind is unchanged, the manager itself is posted so bus subscribers
            // can refresh.
            EventBus.getDefault().post(this);
        }
    }

    /**
     * The context of the application that has registered against DJI's SDK
     *
     * @return Context passed in when registering using DJISDKManager#registerApp
     */
    public Context getContext() {
        return context;
    }

    /**
     * Get the SDK Version
     *
     * @return Current SDK version
     */
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Set it to true if you only use for bluetooth device.
     *
     * @param flag flag used to indicate whether the current operation is running for bluetooth or
     *             not. If the parameter is true, this means for bluetooth operation.
     */
    public void setSupportOnlyForBluetoothDevice(boolean flag) {
        // Read only by initParams, so a change applies from the next full init onwards.
        isSupportOnlyForBluetoothDevice = flag;
    }

    public FlyZoneManager getFlyZoneManager() {
        return shouldAllowAccessToSDK() ? flyZoneManager : null;
    }

    public BluetoothProductConnector getBluetoothProductConnector() {
        return shouldAllowAccessToSDK() ? bluetoothProductConnector : null;
    }

    /**
     * Disables the check for the country code.
     */
    public void setDisableCountryCodeCheck() {
        // Turns off the check in both the air-link logic and app activation, and records the
        // change in analytics.
        CountryCodeAirLinkLogic.getInstance().setEnabled(false);
        AppActivationManager.getInstance().setCountryCodeEnabled(false);
        DJIAnalyticsEngine.getInstance().trackDisableCountryCode();
    }

    /**
     * Returns the instance of key manager that can facilitate communication between the SDK and DJI
     * Products
     *
     * @return Instance of key manager
     */
    public KeyManager getKeyManager() {
        return KeyManager.getInstance();
    }

    /**
     * Returns the instance of mission control.
     *
     * @return Instance of mission control
     */
    public MissionControl getMissionControl() {
        //Note: Returns null if the SDK is not accessible
        return shouldAllowAccessToSDK() ? MissionControl.getInstance() : null;
    }

    /**
     * Archives the SDK logs.
     *
     * @return The result of the log engine's archiving
     */
    public String archiveLogs(CommonCallbacks.CompletionCallback callback) {
        return SDKLogsEngine.getInstance().archiveLogs(callback);
    }

    /**
     * Uploads the archived logs.
     */
    public void uploadArchivedLogs(CommonCallbacks.CompletionCallback callback) {
        SDKLogsEngine.getInstance().uploadArchivedLogs(callback);
    }

    public boolean hasSDKRegistered() {
        // Checks native activation only. shouldAllowAccessToSDK also accepts a valid license, so
        // this can be false while access is allowed.
        return SDKRelativeJNI.native_isSDKActivated();
    }

    public static boolean shouldAllowAccessToSDK() {
        return SDKRelativeJNI.native_isSDKActivated() || EnvironmentManager.getInstance()
                .hasValidLicense();
    }

    /**
     * Not gated by shouldAllowAccessToSDK, unlike the other getters.
     */
    public AppActivationManager getAppActivationManager() {
        return appActivationManager;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    private void notifyFlagsChange() {
        DJIAnalyticsEngine.getInstance().updateConfigBasedOnFlags(featureFlags);
        SDKLogsEngine.getInstance().updateConfigBasedOnFlags(featureFlags);
    }

    private RegistrationManager.ResultCallback onRegistrationResultListener = new RegistrationManager.ResultCallback() {
        @Override
        public void onResult(DJIError error) {
            // Reads sdkManagerCallback when the result arrives, so the callback passed to
            // registerApp is used even though this listener is created with the instance.
            CallbackDispatcher.postRegisterResult(sdkManagerCallback, error);
        }
    };
}
