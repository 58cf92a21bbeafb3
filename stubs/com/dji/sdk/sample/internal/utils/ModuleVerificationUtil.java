// Stand-in for the DJI sample app's ModuleVerificationUtil (the sample app is not available here); only isCameraModuleAvailable is used.
package com.dji.sdk.sample.internal.utils;

import com.sydaro.droneflight.DroneFlightApplication;

import dji.sdk.base.BaseProduct;

public class ModuleVerificationUtil {

    /**
     * True when the app's product is present and has a camera.
     */
    public static boolean isCameraModuleAvailable() {
        BaseProduct product = DroneFlightApplication.getProductInstance();
        return product != null && product.getCamera() != null;
    }
}
