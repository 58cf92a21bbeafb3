package com.sydaro.droneflight.views.startup;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.sydaro.droneflight.DroneFlightApplication;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.telemetry.ProximitySensorMonitor;
import com.sydaro.droneflight.views.help.HelpActivity;
import com.sydaro.droneflight.views.permissions.PermissionsActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, with the permissions granted, and plays the host's part
 * where a test needs it (the store behind the billing bind). As a rule it clears the process state
 * (MainActivity's statics, the first-run flag) before and after each test, so tests run in any order.
 */
public final class AppUnderTest extends ExternalResource {

    @Override
    protected void before() throws Exception {
        resetProcessState();
    }

    @Override
    protected void after() {
        try {
            resetProcessState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store answers the app's bind to the billing service with this binder. */
    public static void installStore(IBinder store) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    /** Launches MainActivity and lets the splash delay and the SDK start run. */
    public MainActivity launch() throws Exception {
        grantPermissions();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(1200);
        return activity;
    }

    /** Grants every permission that PermissionsActivity asks for. */
    public static void grantPermissions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                (String[]) staticField(PermissionsActivity.class, "requiredPermissions").get(null));
    }

    /** What the app's purchase manager has reported (showAlert) since the launch, from its log file. */
    public static List<String> alerts() {
        List<String> alerts = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(MainActivity.getLogFile().toPath())) {
                if (line.contains("IAP ALERT: ")) {
                    alerts.add(line.substring(line.indexOf("IAP ALERT: ") + "IAP ALERT: ".length()));
                }
            }
        } catch (IOException e) {
            // no log written yet
        }
        return alerts;
    }

    /** Runs the main looper for about this long, letting the app's threads work meanwhile. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /** Idles until the condition holds, for at most five seconds. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idleFor(20);
        }
        return condition.getAsBoolean();
    }

    private static void resetProcessState() throws Exception {
        Object sensors = staticField(MainActivity.class, "smartphoneDataRetriever").get(null);
        if (sensors != null) {
            ((ProximitySensorMonitor) sensors).unregisterSensor();
        }
        for (String name : new String[] {"instance", "model", "flightData", "flightDataRetriever", "smartphoneData",
                "smartphoneDataRetriever", "helper", "featureController"}) {
            staticField(MainActivity.class, name).set(null, null);
        }
        staticField(MainActivity.class, "billingUnavailable").set(null, false);
        staticField(MainActivity.class, "pendingRotation").set(null, -1);
        staticField(StartupScreen.class, "firstRun").set(null, true);
        HelpActivity.pendingAnchor = null;
        MainActivity.launchedFromDjiController = false;
        DroneFlightApplication.resetProduct();
        MainActivity.getLogFile().delete();
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
