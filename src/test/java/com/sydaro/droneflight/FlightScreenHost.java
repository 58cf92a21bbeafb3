package com.sydaro.droneflight;

import dji.sdk.base.BaseProduct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's side that a flight-screen test needs from this package: the product handed over as a
 * successful registration would, and the app's own release of its process-wide state.
 */
public final class FlightScreenHost {

    private FlightScreenHost() {
    }

    /** The SDK's product change, as the application's callback gets it behind the licence gate. */
    public static void connect(BaseProduct product) {
        ((DroneFlightApplication) RuntimeEnvironment.getApplication()).sdkManagerCallback.onProductChange(null, product);
    }

    /** Saves the model and drops every static object, as quitting the app does. */
    public static void release() {
        MainActivity.instance = null;
        Robolectric.buildActivity(MainActivity.class).get().releaseResources(true);
        DroneFlightApplication.resetProduct();
    }
}
