/*
 * Connects the StandInAircraft as a Mavic Pro through the SDK's own DJIGlobalService and checks
 * that the start screen and FlightData follow it until it is unplugged. The product reaches the
 * app through FlightScreenHost.connect, as a successful registration would deliver it; release
 * then unplugs the link, destroys the service and frees the activity.
 */
package com.sydaro.droneflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;
import com.sydaro.droneflight.data.flight.FlightData;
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
import org.robolectric.android.controller.ServiceController;

import standin.StandInAircraft;

/**
 * Behind the SDK's licence gate: the stand-in aircraft connected as a Mavic Pro, its
 * product made by the SDK's own code and handed to the app as a successful registration would.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductConnectionTest {

    @Rule
    public final AppUnderTest appUnderTest = new AppUnderTest();

    /**
     * Obtained through getInstance and unplugged in release, so a later test starts with no link.
     */
    private final StandInAircraft drone = StandInAircraft.getInstance();
    private MainActivity activity;
    private ServiceController<DJIGlobalService> service;

    @After
    public void release() {
        drone.unplug();
        service.destroy();
        activity.releaseResources(true);
    }

    @Test
    public void connectedAircraftFillsTheStartScreenAndFlightDataUntilItIsUnplugged() throws Exception {
        AppUnderTest.installStore(new UnpaidBillingService());
        activity = appUnderTest.launch();
        DroneFlightApplication app = (DroneFlightApplication) RuntimeEnvironment.getApplication();
        // plugged in before the SDK's service starts: the link opens at the start and stays open at the broadcast
        drone.plugIn(Model.MAVIC_PRO);
        service = Robolectric.buildService(DJIGlobalService.class).create();
        // The SDK's accessory broadcast is sent by hand after the service exists; 300 ms lets the
        // link settle before the product is handed over.
        app.sendBroadcast(new Intent(DJISDKManager.USB_ACCESSORY_ATTACHED));
        AppUnderTest.idleFor(300);
        Aircraft aircraft = new Aircraft();
        FlightScreenHost.connect(aircraft);
        AppUnderTest.idleFor(500);

        StartupScreen screen = activity.findViewById(R.id.startup_screen);
        assertEquals(Model.MAVIC_PRO.getDisplayName(), ((TextView) screen.findViewById(R.id.text_connection_status)).getText().toString());
        assertEquals(R.drawable.prod_mavic_pro, shadowOf(((ImageView) screen.findViewById(R.id.productImage)).getDrawable()).getCreatedFromResId());
        assertTrue(screen.findViewById(R.id.btn_open).isShown());

        FlightData flightData = MainActivity.getFlightData(activity);
        drone.setBatteryPercent(64);
        drone.setHome(47.0, 8.0);
        drone.setPosition(47.001, 8.0);
        drone.setAltitude(35f);
        // Velocity (3, 4, -1) gives horizontal speed √(3² + 4²) = 5, the vertical part left out;
        // 0.001° of latitude from home is about 111 m, since one degree is about 111 km.
        drone.setVelocity(3f, 4f, -1f);
        drone.setFlightTimeSeconds(95);
        // One photo shot before the 800 ms idle must show as one photo taken, alongside battery
        // 64, altitude 35 and flight time 95.
        aircraft.getCamera().startShootPhoto(null);
        AppUnderTest.idleFor(800);
        assertTrue(flightData.isConnected());
        assertEquals(64, flightData.getBatteryPercentage());
        assertEquals(35f, flightData.getAltitudeMeters(), 0.1f);
        assertEquals(5f, flightData.getHorizontalSpeedMetersPerSecond(), 0.1f);
        assertEquals(111, flightData.getDistanceMeters(), 1);
        assertEquals(95, flightData.getFlightTime());
        assertEquals(1, flightData.getNumberOfPhotosTaken());

        drone.unplug();
        // After unplugging, the status returns to connection_loose, the shop stays hidden and
        // MainActivity hands out a new FlightData object rather than the one filled above.
        AppUnderTest.idleFor(800);
        assertEquals(activity.getString(R.string.connection_loose),
                ((TextView) screen.findViewById(R.id.text_connection_status)).getText().toString());
        assertFalse(screen.findViewById(R.id.btn_shop).isShown());
        assertTrue(MainActivity.getFlightData(activity) != flightData);
    }
}
