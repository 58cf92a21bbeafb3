package com.sydaro.droneflight;

import android.app.Application;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * The application: registers the app with the drone SDK, keeps the connected product and tells
 * the screens of each change through the connection-change broadcast.
 */
public class DroneFlightApplication extends Application {

    public static final String FLAG_CONNECTION_CHANGE = "com_example_dji_sdkdemo3_connection_change";

    private static final Logger logger = LoggerFactory.getLogger(DroneFlightApplication.class);

    /** What was thrown while the SDK was started, for MainActivity's dialog; null when nothing was. */
    public static String sdkInitError;

    private static DroneFlightApplication instance;

    private static BaseProduct product;

    private final BaseProduct.BaseProductListener productListener = new BaseProduct.BaseProductListener() {
        @Override
        public void onComponentChange(BaseProduct.ComponentKey key, BaseComponent oldComponent, BaseComponent newComponent) {
            notifyStatusChange();
        }

        @Override
        public void onConnectivityChange(boolean isConnected) {
            notifyStatusChange();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * When the app's screens are no longer visible, the model is stored in case the app is killed.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN && MainActivity.getInstance() != null) {
            MainActivity.getInstance().appWentToBackground();
        }
    }

    public static DroneFlightApplication getInstance() {
        return instance;
    }

    /**
     * The product the SDK reported last, or else the SDK's current one; null before the SDK has one.
     */
    public static synchronized BaseProduct getProductInstance() {
        if (product == null) {
            product = DJISDKManager.getInstance().getProduct();
        }
        return product;
    }

    public static synchronized void resetProduct() {
        product = null;
    }

    /**
     * The SDK's answers: a successful registration starts the connection to the product, and each
     * product change is kept and broadcast.
     */
    final DJISDKManager.SDKManagerCallback sdkManagerCallback = new DJISDKManager.SDKManagerCallback() {
        @Override
        public void onRegister(DJIError error) {
            if (error == DJISDKError.REGISTRATION_SUCCESS) {
                DJISDKManager.getInstance().startConnectionToProduct();
            } else {
                logger.warn("SDK registration failed: " + (error == null ? null : error.getDescription()));
            }
        }

        @Override
        public void onProductChange(BaseProduct oldProduct, BaseProduct newProduct) {
            synchronized (DroneFlightApplication.class) {
                product = newProduct;
            }
            if (newProduct != null) {
                newProduct.setBaseProductListener(productListener);
            }
            notifyStatusChange();
        }
    };

    public void initSdk() {
        try {
            DJISDKManager.getInstance().registerApp(this, sdkManagerCallback);
        } catch (Throwable t) {
            logger.error("Error during init of the SDK", t);
            sdkInitError = String.valueOf(t);
        }
    }

    private void notifyStatusChange() {
        sendBroadcast(new Intent(FLAG_CONNECTION_CHANGE));
    }
}
