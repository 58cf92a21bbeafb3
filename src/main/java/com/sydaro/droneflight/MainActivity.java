/*
 * Starts the app and holds its process-wide state: onCreate sets up logging and analytics, builds
 * the phone and flight data, starts billing, then either shows the permissions screen or goes
 * straight to startApp. startApp shows the layout, initializes the DJI SDK after a short delay and
 * loads the model in the background. The static fields are singletons created lazily by the static
 * getters, so other screens reach the model, flight data, sensor monitor and purchase manager
 * through this class. The model is kept as droneflight.xml in the app's files directory; before
 * each save the previous copy becomes droneflight.old, which is also the fallback when loading.
 */
package com.sydaro.droneflight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.a.a.h;
import com.android.vending.billing.IInAppBillingService;
import com.dji.sdk.sample.internal.controller.DJISampleApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.binding.FlightBinder;
import com.sydaro.droneflight.binding.state.StateBinder;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.FlightSchoolData;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.persistence.ElementCodec;
import com.sydaro.droneflight.iap.PurchaseManager;
import com.sydaro.droneflight.iap.util.BillingHelper;
import com.sydaro.droneflight.iap.util.BillingResult;
import com.sydaro.droneflight.layout.LayoutSetup;
import com.sydaro.droneflight.telemetry.FlightDataRetriever;
import com.sydaro.droneflight.telemetry.ProximitySensorMonitor;
import com.sydaro.droneflight.util.DeviceUtils;
import com.sydaro.droneflight.util.LogConfigurator;
import com.sydaro.droneflight.views.flightscreen.StereoViewActivity;
import com.sydaro.droneflight.views.help.HelpActivity;
import com.sydaro.droneflight.views.permissions.PermissionsActivity;
import com.sydaro.droneflight.views.startup.StartupScreen;

import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.BasicConfigurator;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainActivity extends Activity {

    public static final String logTag = MainActivity.class.getName();
    private static final Logger logger = LoggerFactory.getLogger(MainActivity.class);
    /**
     * Set in onCreate before anything else runs; MyDjiControllerActivity checks it for null to
     * decide whether to launch this activity, and getFlightData checks it before touching the
     * purchase manager.
     */
    public static MainActivity instance;
    /**
     * True between onResume and onPause.
     */
    public static boolean resumed;
    /**
     * Set by MyDjiControllerActivity just before it starts this activity, and cleared on every
     * onPause.
     */
    public static boolean launchedFromDjiController = false;
    private static DroneFlightModel model;
    private static FlightData flightData;
    private static FlightDataRetriever flightDataRetriever;
    private static SmartphoneData smartphoneData;
    private static ProximitySensorMonitor smartphoneDataRetriever;
    private static BillingHelper helper;
    private static boolean billingUnavailable;
    private static PurchaseManager featureController;
    /**
     * Display rotation in degrees (0, 90, 180 or 270), recorded at each onPause by
     * getDisplayRotation.
     */
    private static int lastRotation;
    /**
     * Carries the flight data's trial-time-started value across resetFlightDataRetriever, so the
     * next getFlightData can put it back; -1 from the static block means there is nothing to
     * restore.
     */
    private static int pendingRotation;
    private FrameLayout contentLayout;
    private LogConfigurator logConfigurator;
    private FirebaseAnalytics analytics;
    /**
     * Guards startApp so it runs once per activity instance, even though both checkPermissions and
     * onActivityResult call it; onDestroy releases resources only when it is set.
     */
    private boolean started;

    static {
        pendingRotation = -1;
        lastRotation = 0;
    }

    public MainActivity() {
        super();

        this.started = false;
        // Registered for the connection-change action once the delayed startup runs, and
        // unregistered in releaseResources; its onReceive takes no action.
        this.connectionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.v(logTag, "Comes into the onCreate");
        super.onCreate(savedInstanceState);

        // Must come first: getFlightData only applies prices and feature state when getInstance()
        // is non-null.
        instance = this;

        initLogging();
        initAnalytics();
        logStartupInfo();

        // Besides measuring the display, this starts the proximity sensor monitor, which in turn
        // creates the flight data. On a fresh process the purchase manager does not exist yet at
        // this point, so getFlightData skips loadPrices and setFeatureState for that first flight
        // data.
        SmartphoneData smartphoneData = MainActivity.getSmartphoneData(this);
        // Needs the model and flight data, so this is where the model is first read from disk, on
        // the UI thread.
        initFeatureController();

        // Either shows PermissionsActivity with request code 0, whose result continues in
        // onActivityResult, or calls startApp directly.
        checkPermissions();

        LayoutSetup layoutSetup = new LayoutSetup();
        layoutSetup.adjustSmallScreen(smartphoneData, getModel(getApplicationContext()));
    }

    private void initAnalytics() {
        this.analytics = FirebaseAnalytics.getInstance(this);
    }

    private void checkPermissions() {
        if (PermissionsActivity.hasMissingPermissions(this)) {
            // The permissions screen runs in portrait; showLayout later switches to sensor
            // landscape.
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Intent intent = new Intent(this, PermissionsActivity.class);
            startActivityForResult(intent, 0);
        } else {
            startApp();
        }
    }

    public static void showFullScreenWithoutSoftkeys(Activity activity) {
        // Hides both the status bar and the navigation bar while keeping the layout stable; with
        // SYSTEM_UI_FLAG_IMMERSIVE, the bars come back when the user swipes in from an edge.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;

        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static SmartphoneData getSmartphoneData(Activity activity) {
        // Created only on the first call, so the display size is the size of the default display
        // at that moment; later calls return the same object unchanged.
        if (smartphoneData == null) {
            smartphoneData = StateBinder.newSmartphoneData(null);
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            smartphoneData.setDisplaySizeX(size.x);
            smartphoneData.setDisplaySizeY(size.y);
        }
        // Runs on every call, but the monitor is created only once; doing this after the block
        // above means the monitor starts with non-null smartphone data.
        getSmartphoneDataRetriever(getApplicationContext(activity));

        return smartphoneData;
    }

    public static ProximitySensorMonitor getSmartphoneDataRetriever(Context context) {
        // The monitor is started with whatever smartphoneData holds at this moment, so
        // getSmartphoneData should run first, as it does in onCreate.
        if (smartphoneDataRetriever == null) {
            smartphoneDataRetriever = new ProximitySensorMonitor();
            smartphoneDataRetriever.start(context, smartphoneData, getFlightData(context));
        }
        return smartphoneDataRetriever;
    }

    /**
     * Synchronized because it is called from the UI thread and from background threads. The first
     * block builds flight data once; the second block runs on every call, so telemetry gets bound
     * on the first call after an Aircraft with a known model appears. For example, a first call
     * with no drone gives flight data without a retriever, and a later call after the drone
     * connects binds a retriever to that same object.
     */
    public static synchronized FlightData getFlightData(Context context) {

        if (flightData == null) {
            flightData = StateBinder.newFlightData(null);
            FlightSchoolData flightSchoolData = flightData.createFlightSchoolData();
            // All four flight-school stick maxima start at 0.0.
            flightSchoolData.setLeftUpDownMaxValue(0.0);
            flightSchoolData.setLeftLeftRightMaxValue(0.0);
            flightSchoolData.setRightLeftRightMaxValue(0.0);
            flightSchoolData.setRightUpDownMaxValue(0.0);

            // Restores a value saved by resetFlightDataRetriever: if 5 was saved, the new flight
            // data starts with 5; at the initial -1 nothing is set.
            if (pendingRotation >= 0) {
                flightData.setTrialTimeStartedWith(pendingRotation);
            }

            if (MainActivity.getInstance() != null && getFeatureController() != null) {
                getFeatureController().loadPrices(getModel(context));
                getFeatureController().setFeatureState(flightData);
            }
        }
        if (flightDataRetriever == null) {
            BaseProduct product = DroneFlightApplication.getProductInstance();
            if (product instanceof Aircraft) {
                if (product.getModel() != null) {
                    flightDataRetriever = new FlightDataRetriever(flightData, getApplicationContext(context));
                    flightDataRetriever.bind(product);
                }
            }
        }
        return flightData;
    }

    /**
     * Unbinds telemetry, keeps the trial-time-started value in pendingRotation, and drops both the
     * flight data and the product, so the next getFlightData builds fresh data and binds again
     * once an aircraft is present.
     */
    public static synchronized void resetFlightDataRetriever() {
        if (flightDataRetriever != null) {
            flightDataRetriever.unbind();
            flightDataRetriever = null;
        }
        // The value is copied only when the wrapper is non-null, so when it is unset,
        // pendingRotation keeps its earlier value.
        if (flightData != null && flightData.getTrialTimeStartedWithWrapper() != null) {
            pendingRotation = flightData.getTrialTimeStartedWith();
        }
        flightData = null;
        DroneFlightApplication.resetProduct();
    }

    private void logStartupInfo() {

        logger.debug("***************************************");
        logger.debug("DroneFlight App started ");
        PackageInfo packageInfo = DeviceUtils.getPackageInfo(this);
        logger.debug("App version = " + packageInfo.versionName + ", build: " + packageInfo.versionCode);

        GregorianCalendar calendar = new GregorianCalendar();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March reads as 2 and is logged as 3.
        int month = 1 + calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        logger.debug("Todays date: " + year + "-" + month + "-" + date);
        logger.debug("***************************************");
    }

    private void initLogging() {
        // Sets up basic log4j configuration, sets UTF-8 for the XML library, then adds the app's
        // own file logging.
        BasicConfigurator.configure();
        de.allevel.fxl.modeling.xml.io.XmlIo.setEncoding("UTF-8");
        logConfigurator = new LogConfigurator();
        logConfigurator.configureFileLogging();
    }

    private void startApp() {
        if (!started) {
            started = true;
            // The splash work runs on its own thread and comes back to the UI thread after about a
            // second, so showLayout below runs first.
            showSplashScreen();
            showLayout();
            loadModelInBackground();
        }

    }

    private void showLayout() {
        // The main screen runs in landscape and follows the sensor between the two landscape
        // directions.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        setContentView(R.layout.activity_main);

        this.contentLayout = (FrameLayout) findViewById(R.id.framelayout_content);
    }

    private void showSplashScreen() {
        final MainActivity me = this;
        new Thread() {
            public void run() {
                try {
                    // If interrupted, the thread just skips the rest of the wait and carries on.
                    sleep(1000);
                } catch (InterruptedException ex) {

                }

                me.runOnUiThread(new Runnable() {

                    public void run() {

                        // The SDK is initialized here, on the UI thread, after the delay and not
                        // in onCreate.
                        DroneFlightApplication.getInstance().initSdk();

                        Intent intent = getIntent();
                        // When the activity was launched by a USB accessory being attached, the
                        // event is sent again under the SDK's own action so the SDK sees the
                        // accessory.
                        if (intent != null && UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(intent.getAction())) {
                            MainActivity.this.sendUsbAccessoryIntent();
                        }

                        // The activity may have been finished during the delay; stopping here
                        // avoids registering the receiver on, or looking up views in, a dead
                        // activity.
                        if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                            return;
                        }

                        MainActivity.this.registerConnectionReceiver();

                        StartupScreen startupScreen = (StartupScreen) findViewById(R.id.startup_screen);
                        if (startupScreen != null) {
                            startupScreen.updateConnectionState();
                            startupScreen.updateLogoAndImage();
                        }

                        // A stored SDK init error is only shown to the user; startup carries on.
                        if (DroneFlightApplication.sdkInitError != null) {
                            new AlertDialog.Builder(MainActivity.this)
                                    .setMessage("Error during init dji SDK, will try to continue.\nPlease contact us if connection does not work.\n\n" + DroneFlightApplication.sdkInitError)
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        }

                    }
                });
            }
        }.start();
    }

    private void sendUsbAccessoryIntent() {
        Intent intent = new Intent();
        intent.setAction(DJISDKManager.USB_ACCESSORY_ATTACHED);
        this.sendBroadcast(intent);
    }

    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // Surface.ROTATION_0, and any value not listed, map to 0 degrees.
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        return degrees;
    }

    protected BroadcastReceiver connectionReceiver;

    private void registerConnectionReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com_example_dji_sdkdemo3_connection_change");
        registerReceiver(connectionReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Releases only if startApp ran, and passes false so the static model, flight data and
        // sensor monitor survive for a recreated activity; the model is still saved.
        if (started) {
            releaseResources(false);
        }

        super.onDestroy();
    }

    private void unregisterConnectionReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, for example when the activity is destroyed before the delayed startup
            // ran; that case is only logged.
            unregisterReceiver(connectionReceiver);
        } catch (Exception ex) {
            logger.debug("Error unregistering receiver...");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        quitApp();
    }

    public void quitApp() {
        logger.debug("Quit app");

        // Saves the model and clears every singleton before the process is killed below, since
        // nothing runs after killProcess.
        releaseResources(true);

        moveTaskToBack(true);
        finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.v(logTag, "Comes into the onConfigruation");
        super.onConfigurationChanged(newConfig);
    }

    public static File getLogFile() {
        // Log file in the public Downloads directory.
        return new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/" + "droneflight.log");
    }


    private static boolean loadModel(Context context) {
        // Returns true only when no saved model could be read and a new one was created with the
        // welcome screen enabled; if a model is already in memory, nothing happens and false is
        // returned.
        boolean loadedNewModel = false;

        if (model != null) {
            logger.debug("Model still loaded.");
        } else {
            logger.debug("Loading model...");
            model = loadModelFromFile(context);
            if (model == null) {
                logger.debug("Model not found, creating new one...");
                model = FlightBinder.newDroneFlightModel(null);
                model.setShowWelcome(true);
                loadedNewModel = true;
            } else {
                logger.debug("Model loaded from file.");
            }
            // Layout setup and propagation run only when a model is first put in memory, whether
            // it was read from a file or newly created.
            LayoutSetup layoutSetup = new LayoutSetup();
            layoutSetup.setupLayout(model);

            // The model itself is the lock for propagate, so other code that locks on it cannot
            // run at the same time.
            synchronized (model) {
                model.propagate(model, model);
            }
        }

        return loadedNewModel;
    }

    private static DroneFlightModel loadModelFromFile(Context context) {

        DroneFlightModel model;
        File file = new File(context.getFilesDir() + "/" + "droneflight.xml");
        model = readModelFile(context, file, true);

        return model;
    }

    /**
     * On a missing file or any read or decode exception, it falls through to the fallback: first
     * droneflight.xml with the fallback on, then droneflight.old with it off, so at most two files
     * are read. Returns null when both fail.
     */
    private static DroneFlightModel readModelFile(Context context, File file, boolean loadOldVersionIfNotFound) {
        if (file.exists()) {
            logger.debug("Loading model from: " + file);

            FileInputStream fileIn = null;
            try {
                fileIn = new FileInputStream(file);

                ElementCodec codec = new ElementCodec();
                return (DroneFlightModel) codec.read(fileIn, DroneFlightModel.class);

            } catch (Exception i) {
                i.printStackTrace();
            } finally {
                if (fileIn != null) {
                    try {
                        fileIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            logger.warn("Model file not found: " + file);
        }

        // fall back to the backup file if the current one is missing or unreadable
        if (loadOldVersionIfNotFound) {
            File fileOld = new File(context.getFilesDir() + "/" + "droneflight.old");
            return readModelFile(context, fileOld, false);
        }
        return null;
    }

    private void saveModel() {
        if (model != null) {
            File file = new File(this.getFilesDir() + "/" + "droneflight.xml");
            // The current file is renamed to droneflight.old before writing, so if this write
            // fails, the previous contents are still there for readModelFile's fallback.
            backupModelFile(file);

            logger.debug("Saving model to: " + file);
            long startTime = System.currentTimeMillis();
            FileOutputStream fileOut = null;
            try {
                fileOut = new FileOutputStream(file);
                ElementCodec codec = new ElementCodec();

                codec.write(model, fileOut);
            } catch (Exception i) {
                i.printStackTrace();
            } finally {
                if (fileOut != null) {
                    try {
                        fileOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The elapsed time is logged even when the write failed.
            logger.debug("Finished in " + (System.currentTimeMillis() - startTime) + "ms.");
        }
    }

    private void backupModelFile(File file) {
        // Any older backup is deleted first, so only the most recent previous save is kept.
        if (file.exists()) {
            File fileOld = new File(this.getFilesDir() + "/" + "droneflight.old");
            if (fileOld.exists()) {
                fileOld.delete();
            }
            file.renameTo(fileOld);
        }
    }


    protected void releaseResources(boolean shouldBeUnloaded) {

        // Always unregisters the receiver and saves the model. Only with shouldBeUnloaded does it
        // also detach the purchase manager, unbind telemetry, stop the proximity sensor and drop
        // the cached data, so the next getter call rebuilds it.
        unregisterConnectionReceiver();

        saveModel();

        if (shouldBeUnloaded) {
            if (featureController != null) {
                featureController.detach();
            }
            if (flightDataRetriever != null) {
                flightDataRetriever.unbind();
                flightDataRetriever = null;
            }
            if (smartphoneDataRetriever != null) {
                smartphoneDataRetriever.unregisterSensor();
                smartphoneDataRetriever = null;
            }
            smartphoneData = null;

            model = null;
            flightData = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // Request code 0 is the permissions screen: an exitApp extra set to true closes the
        // activity, any other result starts the app.
        if (requestCode == 0) {

            if (returnIntent != null && returnIntent.getBooleanExtra("exitApp", false)) {
                finish();
            } else {
                startApp();
            }

        }

        // Every result is also passed on here; handlePurchaseResult only acts on request code
        // 1001.
        handlePurchaseResult(requestCode, resultCode, returnIntent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
        // Stored in the static field, so it can be read through getLastRotation after this
        // activity is gone.
        this.lastRotation = this.getDisplayRotation(this);
        launchedFromDjiController = false;

        StartupScreen startupScreen = (StartupScreen) findViewById(R.id.startup_screen);
        if (startupScreen != null) {
            startupScreen.unregisterListener();
        }

        // Saving on every pause keeps the model on disk if the process is killed while in the
        // background.
        saveModel();
    }

    public static int getLastRotation() {
        return lastRotation;
    }

    public void appWentToBackground() {
        logger.debug("App went to background!");
        logger.debug("Storing model in case the app is killed...");
        try {
            this.saveModel(); //in case an outside user kills the app without a close event
        } catch (Exception ex) {
            logger.error("Error saving the model: ", ex);
        }
    }

    public static synchronized DroneFlightModel getModel(Context context) {
        // Loads on first use, or after releaseResources cleared the model; the lock stops the
        // background loader and the UI thread from both creating a model.
        loadModel(getApplicationContext(context));
        return model;
    }

    public static Context getApplicationContext(Context context) {
        // Activities are replaced with their application context, so the long-lived singletons
        // built from it do not hold an Activity; other contexts are returned as they are.
        if (context instanceof Activity) {
            return ((Activity) context).getApplicationContext();
        } else {
            return context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;

        StartupScreen startupScreen = (StartupScreen) findViewById(R.id.startup_screen);
        if (startupScreen != null) {
            startupScreen.registerListener();
        }
    }

    public static MainActivity getInstance() {
        return instance;
    }

    public static IInAppBillingService getInAppBillingService() {
        // helper is null until initFeatureController has run.
        return helper.getService();
    }

    public static PurchaseManager getFeatureController() {
        return featureController;
    }

    private void initFeatureController() {
        // Runs once per process. It builds the purchase manager from the model and flight data,
        // then starts billing setup; the listener records whether billing is unavailable, shows an
        // alert, and calls initialize whether setup succeeded or failed.
        if (featureController == null) {

            featureController = new PurchaseManager(getApplicationContext(), getModel(getApplicationContext()), getFlightData(getApplicationContext()));

            String key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            helper = new BillingHelper(getApplicationContext(), key);

            helper.startSetup(new BillingHelper.SetupFinishedListener() {
                @Override
                public void onSetupFinished(BillingResult billingResult) {
                    if (!billingResult.isSuccess()) {
                        billingUnavailable = true;
                        // Response code 3 is reported as having no billing service; any other
                        // failure shows the full result.
                        if (billingResult.getResponseCode() == 3) {
                            logger.error("No billing service found!");
                            featureController.showAlert("no billing service");
                        } else {
                            logger.error("Problem setting up In-app Billing: " + billingResult);
                            featureController.showAlert("problem setting up billing " + billingResult);
                        }
                    } else {
                        featureController.showAlert("init feature controller");
                    }
                    featureController.initialize();
                }
            });
        }
    }

    protected void handlePurchaseResult(int requestCode, int resultCode, Intent returnIntent) {
        /* handle activity results for purchase / google play */
        if (requestCode == 1001) {
            if (returnIntent == null) {
                logger.warn("Got in-app-buy-intent, but no data. Will ignore.");
            } else {

                int responseCode = returnIntent.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = returnIntent.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = returnIntent.getStringExtra("INAPP_DATA_SIGNATURE");

                if (resultCode == RESULT_OK) {
                    try {
                        // Malformed purchase JSON is caught below and shown as an alert.
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");

                        getFeatureController().handlePurchase(sku, purchaseData, dataSignature);
                    } catch (JSONException ex) {
                        logger.error("Error purchasing item.", ex);
                        getFeatureController().showAlert("error purchaseing: " + ex.getMessage());
                    }

                } else {
                    logger.debug("Purchasing item returned: " + resultCode);
                    getFeatureController().showAlert("item returned: " + resultCode);
                }

            }
        }
    }

    private void loadModelInBackground() {
        new Thread() {
            public void run() {
                // Reads or creates the model off the UI thread; checkConnectivity then starts its
                // own thread for the ping.
                MainActivity.this.checkConnectivity(MainActivity.this.getModel(getApplicationContext()));
            }
        }.start();
    }

    /**
     * The host pinged to tell whether the device is online; runs and tests on a development
     * machine point it at that machine with the system property.
     */
    private static final String CONNECTIVITY_CHECK_HOST = System.getProperty("droneflight.connectivityCheckHost", "8.8.8.8");

    private void checkConnectivity(final DroneFlightModel model) {
        new Thread() {
            public void run() {
                logger.debug("Checking if device is online...");
                Runtime runtime = Runtime.getRuntime();
                try {
                    // Sends one ping and waits for it to finish; exit code 0 marks the model
                    // online, any other code marks it offline, and an exception leaves the flag
                    // unchanged.
                    Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + CONNECTIVITY_CHECK_HOST);
                    int     exitValue = ipProcess.waitFor();
                    model.setOnline(exitValue==0);
                } catch (IOException e)          { e.printStackTrace(); }
                catch (InterruptedException e) { e.printStackTrace(); }
                logger.debug("Device is online: " + model.isOnline());
            }
        }.start();

    }

    public static boolean isPurchased() {
        // False when the purchase manager has not been created yet.
        return getFeatureController() != null ? getFeatureController().isPurchased("com.sydaro.droneflight.basepack") : false;
    }

    /**
     * Sets flight-school mode only when a value is given. If the base pack is owned, it turns off
     * trial mode and opens the flight screen. Otherwise it asks the user to fly in trial mode or
     * to buy the pack, and offers help only when the model is online.
     */
    public static void goFly(final Activity activity, Display display, Boolean inFlightSchoolMode) {

        if (inFlightSchoolMode != null) {
            MainActivity.getInstance().getFlightData(activity).getFlightSchoolData().setInFlightSchoolMode(inFlightSchoolMode);
        }

        boolean enoughTimeLeft = MainActivity.getInstance().isPurchased();

        if (enoughTimeLeft) {
            MainActivity.getFlightData(activity).setTrialMode(false);
            startStereoView(activity);

        } else {
            String modelPriceBasePack = activity.getString(R.string.button_shop);

            DroneFlightModel model = MainActivity.getModel(activity);
            if (model != null && model.getPriceBasePackValue() != null) {
                // The shop button shows its label followed by the price in parentheses when one is
                // known, and the plain label otherwise.
                modelPriceBasePack += " (" + model.getPriceBasePackValue() + ")";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(activity.getResources().getString(R.string.flight_time_restriction))
                    .setPositiveButton(R.string.button_go_fly,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    MainActivity.getFlightData(activity).setTrialMode(true);

                                    startStereoView(activity);
                                }

                            })
                    .setNeutralButton(modelPriceBasePack,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    MainActivity.getFeatureController().purchase("com.sydaro.droneflight.basepack");
                                }
                            });

            DroneFlightModel droneFlightModel = MainActivity.getModel(activity);
            if (droneFlightModel.isOnline()) {
                builder.setNegativeButton(R.string.button_help,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Help opens at anchor "17", set before the activity starts.
                                HelpActivity.pendingAnchor = "17";
                                Intent intent = new Intent(activity, HelpActivity.class);
                                activity.startActivity(intent);
                            }

                        });
            }
            builder.show();
        }
    }

    private static void startStereoView(Activity activity) {
        Intent intent = new Intent(activity, StereoViewActivity.class);
        activity.startActivity(intent);
    }

	/**
	 * Returns the input device ids whose sources include all joystick bits, each at most once; the
	 * list is empty when none are found.
	 */
	public static ArrayList getGameControllerIds() {
		ArrayList gameControllerDeviceIds = new ArrayList();
		int[] deviceIds = InputDevice.getDeviceIds();
		for (int deviceId : deviceIds) {
			InputDevice dev = InputDevice.getDevice(deviceId);
			int sources = dev.getSources();

			// Verify that the device has control sticks.
			if ((sources & InputDevice.SOURCE_JOYSTICK)
					== InputDevice.SOURCE_JOYSTICK) {
				// This device is a game controller. Store its device ID.
				if (!gameControllerDeviceIds.contains(deviceId)) {
					gameControllerDeviceIds.add(deviceId);
				}
			}
		}
		return gameControllerDeviceIds;
	}

    public static int getCameraSensorOrientation() {
        // Sensor orientation in degrees of camera 0, or -1 when the query throws, for example on a
        // device without a camera.
        int orientation=-1;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            orientation = info.orientation;

        } catch (Exception ex) {
        }

        return orientation;
    }

    @h
    public void onConnectivityChange(DJISampleApplication.ConnectivityChangeEvent event) {

    }

}
