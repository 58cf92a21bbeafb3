/*
 * Robolectric tests of the app's start: most launch MainActivity through the AppUnderTest rule,
 * others build it directly to drive the permissions page, the USB accessory launcher or an early
 * close. They check the start screen without a product, the saved model file and its reload, the
 * SDK's connection through DJIGlobalService, the phone's sensors and the log file. The activity
 * field holds the screen a test launched so release can free it afterwards; a test that ends the
 * screen itself sets the field to null.
 */
package com.sydaro.droneflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.usb.UsbManager;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.views.permissions.PermissionsActivity;
import com.sydaro.droneflight.views.startup.AppUnderTest;

import com.sydaro.droneflight.views.startup.StartupScreen;

import dji.common.product.Model;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJIGlobalService;
import dji.sdk.sdkmanager.DJISDKManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInAircraft;

/**
 * The app's start: MainActivity under Robolectric, as the README's start
 * command runs it; it prints what the start screen shows once the SDK has started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppUnderTest app = new AppUnderTest();

    private MainActivity activity;

    @After
    public void release() {
        // Some tests never assign activity and one clears it after finishing the screen, so
        // release only runs where a screen is still held.
        if (activity != null) {
            activity.releaseResources(true);
        }
    }

    @Test
    public void startScreenShowsNoProductAfterTheRefusedRegistration() throws Exception {
        // The store is an UnpaidBillingService and the SDK's registration is refused, so the
        // screen shows its state without a product.
        AppUnderTest.installStore(new UnpaidBillingService());
        activity = app.launch();
        StartupScreen screen = activity.findViewById(R.id.startup_screen);
        TextView status = screen.findViewById(R.id.text_connection_status);

        // The printed lines show in the test output what the start screen holds; only the asserts
        // below decide the outcome.
        System.out.println("Start screen: \"" + status.getText() + "\"");
        System.out.println("  SDK registered: " + DJISDKManager.getInstance().hasSDKRegistered()
                + ", product: " + DJISDKManager.getInstance().getProduct());
        for (int id : new int[] {R.id.btn_open, R.id.btn_flight_school, R.id.btn_feedback, R.id.btn_help,
                R.id.btn_android_6_hint, R.id.btn_shop}) {
            System.out.println("  " + activity.getResources().getResourceEntryName(id) + ": "
                    + (screen.findViewById(id).isShown() ? "shown" : "hidden"));
        }

        // With no registration getProductInstance also finds no product, so the status keeps the
        // connection_loose text, open and the Android 6 hint stay visible and the shop button
        // stays hidden.
        assertFalse(DJISDKManager.getInstance().hasSDKRegistered());
        assertNull(DroneFlightApplication.getProductInstance());
        assertEquals(activity.getString(R.string.connection_loose), status.getText().toString());
        assertTrue(screen.findViewById(R.id.btn_open).isShown());
        assertTrue(screen.findViewById(R.id.btn_android_6_hint).isShown());
        assertFalse(screen.findViewById(R.id.btn_shop).isShown());
    }

    @Test
    public void closedWithinTheSplashDelayTheAppRegistersNoReceiver() throws Exception {
        AppUnderTest.grantPermissions();
        // The screen is closed right after setup, then time runs past the start's delay; no
        // receiver for the connection-change action, the value of
        // DroneFlightApplication.FLAG_CONNECTION_CHANGE, may remain registered.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        AppUnderTest.idleFor(1200);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com_example_dji_sdkdemo3_connection_change")).isEmpty());
    }

    @Test
    public void missingPermissionOpensThePermissionsPageWhoseAnswerEndsOrStartsTheApp() throws Exception {
        // Without granted permissions MainActivity opens PermissionsActivity; declining there and
        // handing its result back must finish the first screen.
        ActivityController<MainActivity> declined = Robolectric.buildActivity(MainActivity.class).setup();
        Intent page = shadowOf(declined.get()).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), page.getComponent().getClassName());
        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, page).setup().get();
        permissions.findViewById(R.id.btn_permission_not_ok).performClick();
        shadowOf(declined.get()).receiveResult(page, shadowOf(permissions).getResultCode(), shadowOf(permissions).getResultIntent());
        assertTrue(declined.get().isFinishing());

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = shadowOf(activity).getNextStartedActivity();
        // Second run: permissions are granted before the page answers, so its result keeps
        // MainActivity open on the start screen.
        AppUnderTest.grantPermissions();
        permissions = Robolectric.buildActivity(PermissionsActivity.class, page).setup().get();
        ((PermissionsActivity) permissions).onRequestPermissionsResult(1, new String[0], new int[0]);
        shadowOf(activity).receiveResult(page, shadowOf(permissions).getResultCode(), shadowOf(permissions).getResultIntent());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.startup_screen) != null);
    }

    @Test
    public void modelIsSavedOnPauseKeepingThePreviousFileAndReadBackOnTheNextStart() throws Exception {
        activity = app.launch();
        Context context = activity.getApplicationContext();
        // Two saves: the first holds imperial units only, the second also the dummy background 7;
        // the second save keeps the first file as droneflight.old, which therefore lacks that
        // attribute.
        MainActivity.getModel(context).getConfiguration().setImperialUnits(true);
        activity.onPause();
        MainActivity.getModel(context).getConfiguration().setShowDummyBackground(7);
        activity.onPause();
        File file = new File(context.getFilesDir(), "droneflight.xml");
        File old = new File(context.getFilesDir(), "droneflight.old");
        assertTrue(Files.readString(file.toPath()).contains("showDummyBackground=\"7\""));
        assertFalse(Files.readString(old.toPath()).contains("showDummyBackground"));

        // releaseResources drops the model held in memory, so getModel reads both values back from
        // the file.
        activity.releaseResources(true);
        DroneFlightModel loaded = MainActivity.getModel(context);
        assertTrue(loaded.getConfiguration().isImperialUnits());
        assertEquals(7, loaded.getConfiguration().getShowDummyBackground());

        activity.releaseResources(true);
        // A file that no longer parses must still yield 7, so the load does not fall back to a
        // fresh default model.
        Files.write(file.toPath(), "<broken".getBytes(StandardCharsets.UTF_8));
        assertEquals(7, MainActivity.getModel(context).getConfiguration().getShowDummyBackground());
    }

    @Test
    public void backOnTheStartScreenSavesTheModelAndEnds() throws Exception {
        activity = app.launch();
        // Back on the start screen both ends the activity and writes the model, so
        // show3dHud="true" is in the file right away; activity is cleared because the screen is
        // already finished.
        MainActivity.getModel(activity).getConfiguration().setShow3dHud(true);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        String saved = Files.readString(new File(activity.getFilesDir(), "droneflight.xml").toPath());
        assertTrue(saved, saved.contains("show3dHud=\"true\""));
        activity = null;
    }

    @Test
    public void accessoryLaunchStartsMainActivityWhichForwardsTheAccessoryAsTheSdkBroadcast() throws Exception {
        // Cleared so the accessory launcher runs with no MainActivity left from an earlier test;
        // it must then start MainActivity.
        MainActivity.instance = null;
        Activity launcher = Robolectric.buildActivity(MyDjiControllerActivity.class,
                new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        AppUnderTest.grantPermissions();
        // MainActivity launched with the accessory intent passes it on to the SDK: after 2000 ms
        // at least one broadcast must carry DJISDKManager.USB_ACCESSORY_ATTACHED, hence the
        // or-accumulation over all sent intents.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)).setup().get();
        AppUnderTest.idleFor(2000);
        boolean forwarded = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            forwarded |= DJISDKManager.USB_ACCESSORY_ATTACHED.equals(sent.getAction());
        }
        assertTrue(forwarded);
    }

    @Test
    public void accessoryLaunchWithTheDroneAttachedStartsMainActivityAndTheSdkServiceConnectsTheDrone() throws Exception {
        StandInAircraft drone = StandInAircraft.getInstance();
        // The StandInAircraft is plugged in as a Mavic Pro before the launcher runs, so the link
        // exists when the SDK starts.
        drone.plugIn(Model.MAVIC_PRO);
        MainActivity.instance = null;
        Robolectric.buildActivity(MyDjiControllerActivity.class, new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppUnderTest.grantPermissions();
        activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        AppUnderTest.idleFor(2000);

        // Android runs the service that the SDK's start asked for, once the accessory's broadcast is gone
        ServiceController<DJIGlobalService> service = Robolectric.buildService(DJIGlobalService.class).create();
        // Robolectric does not run started services by itself, hence the service built by hand;
        // 300 ms then lets it open the link before the product is handed over.
        AppUnderTest.idleFor(300);
        assertTrue(drone.isConnected());
        // FlightScreenHost.connect feeds this Aircraft to the application's onProductChange, which
        // broadcasts the change so the status shows the model's display name.
        Aircraft aircraft = new Aircraft();
        FlightScreenHost.connect(aircraft);
        AppUnderTest.idleFor(500);
        assertEquals(Model.MAVIC_PRO.getDisplayName(),
                ((TextView) activity.findViewById(R.id.text_connection_status)).getText().toString());
        // Aircraft first, then the link; the service is destroyed last, after the pause below.
        aircraft.destroy();
        drone.unplug();
        // the SDK hears of the disconnect before the next test
        AppUnderTest.idleFor(300);
        service.destroy();
    }

    @Test
    public void phoneSensorsKeepSmartphoneDataCurrent() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Maximum range 5 sets the far reading: a value of 0 must read as near and 5, the full
        // range, as not near.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(proximity);
        shadowOf(sensors).addSensor(rotation);
        activity = app.launch();
        SmartphoneData phone = MainActivity.getSmartphoneData(activity);
        MainActivity.getSmartphoneDataRetriever(activity).resume();

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {0f}).build());
        assertTrue(phone.getProximityNear());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {5f}).build());
        assertFalse(phone.getProximityNear());

        // lying flat, the phone looks straight down; stood up and turned by 45 degrees, it looks
        // level and its heading follows (values reach SmartphoneData on a 100 ms timer)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[] {0f, 0f, 0f, 1f}).build());
        // Values are x, y, z and w of a unit quaternion; {0, 0, 0, 1} is no rotation. Sleeping 300
        // ms spans three ticks of the 100 ms timer, so the reading has reached SmartphoneData
        // before the check.
        Thread.sleep(300);
        assertEquals(90f, phone.getXPitch(), 0.5f);
        // Second quaternion: its squares sum to 1 (2·0.4268 + 2·0.0732), and it must give pitch 0
        // and yaw -45, each within 0.5 degrees.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[] {0.6532815f, 0.2705981f, 0.2705981f, 0.6532815f}).build());
        Thread.sleep(300);
        assertEquals(0f, phone.getXPitch(), 0.5f);
        assertEquals(-45f, phone.getYYaw(), 0.5f);
    }

    @Test
    public void logFileIsWritten() throws Exception {
        activity = app.launch();
        // A line logged through slf4j during the test must already be in the log file beside the
        // start message, so the logger writes to MainActivity.getLogFile() without the test having
        // to wait.
        org.slf4j.LoggerFactory.getLogger(AppStartTest.class).info("log line of the start test");
        String log = Files.readString(MainActivity.getLogFile().toPath());
        assertTrue(log.contains("DroneFlight App started"));
        assertTrue(log.contains("log line of the start test"));
    }
}
