/*
 * Checks that the HUD's telemetry widgets in the left eye show FlightData and SmartphoneData
 * values with their units, that the phone battery widget follows battery broadcasts, and that the
 * CPU-load widget exists only when the configuration asks for it. Each test opens the screen with
 * goggles off, sets values, draws a frame, then reads the value and unit text views of the widget
 * it looks for.
 */
package com.sydaro.droneflight.views.flightscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.sydaro.droneflight.FlightScreenHost;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.AltitudeTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.AndroidBatteryPercentTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.BatteryPercentTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.ControllerBatteryPercentTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.CpuLoadTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.DistanceTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.FlightTimeTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.HorizontalSpeedTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.RemainingFlightTimeTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.SignalStrengthPercentTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.VerticalSpeedTelemetryView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The HUD shows what FlightData and SmartphoneData hold, in metric or imperial units.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class HudTelemetryTest {

    /**
     * The screen's model comes from these same MainActivity holders, so values set here reach the
     * HUD on its next refresh.
     */
    private final DroneFlightModel model = MainActivity.getModel(RuntimeEnvironment.getApplication());
    private final FlightData flightData = MainActivity.getFlightData(RuntimeEnvironment.getApplication());

    /**
     * After each test, every opened screen is ended before FlightScreenHost is released.
     */
    @After
    public void release() {
        FlightScreen.closeAll();
        FlightScreenHost.release();
    }

    /**
     * Joins the value and unit views with one space, so "12" and "m" read as "12 m"; the widget
     * must exist in that stage.
     */
    private static String text(StageView stage, Class<? extends View> widget) {
        View view = FlightScreen.widget(stage, widget);
        return ((TextView) view.findViewById(R.id.telemetry_text)).getText() + " "
                + ((TextView) view.findViewById(R.id.telemetry_unit)).getText();
    }

    /**
     * Goggles are switched off in the configuration before the activity is built.
     */
    private FlightScreen openWithoutGoggles() throws InterruptedException {
        model.getConfiguration().setUseVrGoggles(false);
        return FlightScreen.open();
    }

    /**
     * Worked values: 10 m/s is 36 km/h or about 22.4 mph, 2 m/s is about 6.56 ft/s and 305 m about
     * 1000.7 ft; the altitude of 12.7 m is expected without its fraction. Flight time 1200 is
     * expected as 02:00, and the trial started with 0 as 03:00 remaining.
     */
    @Test
    public void showsTheFlightDataInMetresAndKmhThenInFeetAndMphAfterTheUnitsButton() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        flightData.setConnected(true);
        flightData.setMotorsOn(true);
        flightData.setAltitudeMeters(12.7f);
        flightData.setHorizontalSpeedMetersPerSecond(10f);
        flightData.setVerticalSpeedMetersPerSecond(2f);
        flightData.setDistanceMeters(305);
        flightData.setBatteryPercentage(75);
        flightData.setFlightTime(1200);
        flightData.setRemoteControllerBatteryPercentage(60);
        flightData.setVideoSignalStrength(80);
        flightData.setTrialMode(true);
        flightData.setTrialTimeStartedWith(0);
        screen.frames(1);

        StageView hud = screen.leftEye();
        assertEquals("12 m", text(hud, AltitudeTelemetryView.class));
        assertEquals("36 km/h", text(hud, HorizontalSpeedTelemetryView.class));
        assertEquals("2.0 m/s", text(hud, VerticalSpeedTelemetryView.class));
        assertEquals("305 m", text(hud, DistanceTelemetryView.class));
        assertEquals("75 %", text(hud, BatteryPercentTelemetryView.class));
        assertEquals("02:00 min", text(hud, FlightTimeTelemetryView.class));
        assertEquals("03:00 min", text(hud, RemainingFlightTimeTelemetryView.class));
        assertEquals("60 %", text(hud, ControllerBatteryPercentTelemetryView.class));
        assertEquals("80 %", text(hud, SignalStrengthPercentTelemetryView.class));

        // Taps the left eye's menu button whose icon is hud_kmh, which is expected to switch the
        // distance and speed widgets to feet and mph.
        screen.tap(FlightScreen.button(hud, R.drawable.hud_kmh));

        assertEquals("39 ft", text(hud, AltitudeTelemetryView.class));
        assertEquals("22 mph", text(hud, HorizontalSpeedTelemetryView.class));
        assertEquals("6.6 ft/s", text(hud, VerticalSpeedTelemetryView.class));
        assertEquals("1000 ft", text(hud, DistanceTelemetryView.class));
    }

    /**
     * The widget is looked up once, so both visibility checks see the same view object. Level 42
     * while discharging should read "42 %" and be visible; a charging broadcast with level 43
     * should hide it with GONE.
     */
    @Test
    public void thePhoneBatteryFollowsTheBatteryBroadcast() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        View widget = FlightScreen.widget(screen.leftEye(), AndroidBatteryPercentTelemetryView.class);

        // "level" and "status" are the key strings of BatteryManager's EXTRA_LEVEL and
        // EXTRA_STATUS.
        screen.activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
        screen.frames(1);
        assertEquals("42 %", text(screen.leftEye(), AndroidBatteryPercentTelemetryView.class));
        assertEquals(View.VISIBLE, widget.getVisibility());

        screen.activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 43)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        screen.frames(1);
        assertEquals(View.GONE, widget.getVisibility());
    }

    /**
     * The activity built here is never set up; it only serves as the Context for
     * getSmartphoneData, so the reading of 42 is in place before the real screen opens.
     */
    @Test
    public void theCpuLoadIsShownOnlyWhileItIsOn() throws Exception {
        model.getConfiguration().setShowCpuUsage(true);
        // The phone's reading, held before the screen's CPU monitor takes its first (after 2 s).
        MainActivity.getSmartphoneData(Robolectric.buildActivity(StereoViewActivity.class).get()).setCurrentCpuUsagePercent(42);
        FlightScreen screen = openWithoutGoggles();
        assertEquals("42 %", text(screen.leftEye(), CpuLoadTelemetryView.class));
        // The first screen is ended before the second opens, so the second check sees only the
        // screen opened with the CPU setting off, where no CPU-load widget should exist.
        FlightScreen.closeAll();

        model.getConfiguration().setShowCpuUsage(false);
        screen = FlightScreen.open();
        assertNull(FlightScreen.widget(screen.leftEye(), CpuLoadTelemetryView.class));
    }
}
