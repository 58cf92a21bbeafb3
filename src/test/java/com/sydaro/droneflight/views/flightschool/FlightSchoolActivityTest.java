/*
 * Opens FlightSchoolActivity from the start screen's button and presses its start button, which
 * shows a dialog before StereoViewActivity is started in flight-school mode. The tests check the
 * configuration and flight data that the press leaves behind. Goggles and game controller stay off
 * by default, and the game controller is switched on when a gamepad is attached and the user
 * answers yes. A gamepad added by a test is removed afterwards.
 */
package com.sydaro.droneflight.views.flightschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.input.InputManager;
import android.view.InputDevice;

import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.settings.Configuration2;
import com.sydaro.droneflight.views.flightscreen.StereoViewActivity;
import com.sydaro.droneflight.views.startup.AppUnderTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The flight-school page: its start button goes to goFly in flight-school mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightSchoolActivityTest {

    @Rule
    public final AppUnderTest app = new AppUnderTest();

    /**
     * Id of the test gamepad; unplugGamepad removes the device by this id.
     */
    private static final int GAMEPAD_ID = 77;
    private MainActivity start;

    private FlightSchoolActivity openFlightSchool() throws Exception {
        start = app.launch();
        start.findViewById(R.id.btn_flight_school).performClick();
        // Built from the intent the start screen fired, then brought to the resumed state by
        // setup().
        return Robolectric.buildActivity(FlightSchoolActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks a dialog button, then idles for 20 so that the work the click posts can run before
     * the assertions.
     */
    private static void click(AlertDialog dialog, int which) throws Exception {
        dialog.getButton(which).performClick();
        AppUnderTest.idleFor(20);
    }

    @After
    public void unplugGamepad() {
        // The device is removed only when present, because the first test never adds it.
        if (start != null && InputDevice.getDevice(GAMEPAD_ID) != null) {
            shadowOf((InputManager) start.getSystemService(Context.INPUT_SERVICE)).removeInputDevice(GAMEPAD_ID);
        }
    }

    @Test
    public void startFliesInFlightSchoolModeWithoutGoggles() throws Exception {
        FlightSchoolActivity page = openFlightSchool();
        assertEquals("file:///android_asset/flight_school_help.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.feedback_view)).getLastLoadedUrl());

        page.findViewById(R.id.btn_link).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE); // the trial dialog's Go fly

        assertEquals(StereoViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.getFlightData(page).getFlightSchoolData().isInFlightSchoolMode());
        Configuration2 configuration = MainActivity.getModel(page).getConfiguration();
        // Without a gamepad, neither goggles nor game controller is switched on.
        assertFalse(configuration.isUseVrGoggles());
        assertFalse(configuration.isUseGameController());
    }

    @Test
    public void withAGamepadAttachedItAsksWhetherToUseIt() throws Exception {
        FlightSchoolActivity page = openFlightSchool();
        // A device with both gamepad and joystick sources, added after the page opens but before
        // the start button is pressed, when the check for a gamepad is made.
        shadowOf((InputManager) page.getSystemService(Context.INPUT_SERVICE)).addInputDevice(InputDeviceBuilder.newBuilder()
                .setId(GAMEPAD_ID).setName("Gamepad").setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());

        page.findViewById(R.id.btn_link).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.flight_school_game_controller), shadowOf(question).getMessage());
        // Answering yes stores the game-controller choice in the configuration and still enters
        // flight-school mode.
        click(question, DialogInterface.BUTTON_POSITIVE);

        assertTrue(MainActivity.getModel(page).getConfiguration().isUseGameController());
        assertTrue(MainActivity.getFlightData(page).getFlightSchoolData().isInFlightSchoolMode());
    }
}
