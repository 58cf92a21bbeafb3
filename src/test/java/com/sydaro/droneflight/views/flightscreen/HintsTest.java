/*
 * Drives the flight screen through FlightScreen and checks which hint the left eye's TutorialView
 * and which message its ToastView show as the test changes FlightData and the Stage. Each test
 * opens the screen with goggles off, changes state on the model objects, then lets a frame run
 * before reading text, because the HUD picks up changes only on its refresh. Each assertion in a
 * test leaves the earlier state set, so the order of assertions shows which condition outranks
 * which.
 */
package com.sydaro.droneflight.views.flightscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sydaro.droneflight.FlightScreenHost;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.TutorialDisplay;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.ToastView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.TutorialView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tutorial hint by its priorities, and the toasts of the drone's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class HintsTest {

    /**
     * Both come from MainActivity's getters for the application, the same holders the opened
     * screen's model is taken from, so setting values here changes what the screen shows.
     */
    private final DroneFlightModel model = MainActivity.getModel(RuntimeEnvironment.getApplication());
    private final FlightData flightData = MainActivity.getFlightData(RuntimeEnvironment.getApplication());

    /**
     * Runs after each test: first ends every screen the test opened, then releases
     * FlightScreenHost.
     */
    @After
    public void release() {
        FlightScreen.closeAll();
        FlightScreenHost.release();
    }

    /**
     * The goggles setting is written before the activity is built, so the screen opens with it
     * already in place.
     */
    private FlightScreen openWithoutGoggles() throws InterruptedException {
        model.getConfiguration().setUseVrGoggles(false);
        return FlightScreen.open();
    }

    /**
     * Draws one frame first so posted HUD work runs, then returns null whenever the tutorial view
     * is not VISIBLE (INVISIBLE or GONE alike), otherwise its tutorial_text; only the left eye is
     * read.
     */
    private static String hint(FlightScreen screen) throws InterruptedException {
        screen.frames(1);
        TutorialView tutorial = FlightScreen.widget(screen.leftEye(), TutorialView.class);
        return tutorial.getVisibility() != View.VISIBLE ? null : ((TextView) tutorial.findViewById(R.id.tutorial_text)).getText().toString();
    }

    /**
     * Reads the toast text whatever the view's visibility, which is why the last test checks
     * visibility on its own.
     */
    private static String toast(FlightScreen screen) throws InterruptedException {
        screen.frames(1);
        return ((TextView) FlightScreen.widget(screen.leftEye(), ToastView.class).findViewById(R.id.telemetry_text)).getText().toString();
    }

    /**
     * Returns the first TutorialDisplay among the stage's telemetry displays, or null if the stage
     * holds none.
     */
    private static TutorialDisplay tutorial(Stage stage) {
        for (AbstractTelemetryDisplay display : stage.getTelemetryDisplays()) {
            if (display instanceof TutorialDisplay) {
                return (TutorialDisplay) display;
            }
        }
        return null;
    }

    /**
     * Expected order, each on top of the last: switch-on prompt with nothing set, then the
     * trial-over message, then the move-HUD prompt while editing, then the video-resolution
     * question once the smartphone camera is off.
     */
    @Test
    public void aLayoutPromptOrEditModeComesBeforeTheTrialAndTheConnectionHints() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        Stage stage = model.getStage();
        assertEquals(screen.activity.getString(R.string.tutorial_switch_on), hint(screen));

        flightData.setTrialMode(true);
        flightData.setTrialTimeOver(true);
        assertEquals(screen.activity.getString(R.string.flight_time_restriction_over), hint(screen));

        stage.setHudEditingEnabled(true);
        assertEquals(screen.activity.getString(R.string.tutorial_move_hud), hint(screen));

        stage.setShowsSmartphoneCamera(false);
        stage.setAskSwitchToFullHdVideoResolutionValue(true);
        assertEquals(screen.activity.getString(R.string.zoom_change_video_resolution), hint(screen));
    }

    @Test
    public void connectedTheCameraHintsComeFirstThenTheHomeLockThenTheTakeOff() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        flightData.setConnected(true);
        assertEquals(screen.activity.getString(R.string.tutorial_c1), hint(screen));

        TutorialDisplay steps = tutorial(model.getStage());
        // The camera toggle count is set to 2 and the zoom and both focus steps get a time 5000 ms
        // before now; with these the test expects the camera hints to give way to the home-lock
        // hint.
        long earlier = System.currentTimeMillis() - 5000;
        steps.setToggleCameraValue(2);
        steps.setZoomSmartphoneValue(earlier);
        steps.setToggleFocusValue(earlier);
        steps.setToggleDroneFocusValue(earlier);
        assertEquals(screen.activity.getString(R.string.tutorial_home_lock), hint(screen));

        flightData.setHomeLocked(true);
        assertEquals(screen.activity.getString(R.string.tutorial_start_motors), hint(screen));

        flightData.setMotorsOn(true);
        flightData.setFlying(true);
        // Once the motors are on and the drone is flying, no hint is expected at all.
        assertEquals(null, hint(screen));
    }

    /**
     * No state is changed after opening, so the toast text must be the one set while the screen
     * was being set up.
     */
    @Test
    public void theCameraToastSetWhileTheScreenOpensIsShown() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        assertEquals(screen.activity.getString(R.string.pilot_perspective), toast(screen));
    }

    /**
     * Each new state replaces the toast before it: home locked, then SD card full, then SD card
     * not ready.
     */
    @Test
    public void theHomePointAndTheSdCardAreToasted() throws Exception {
        FlightScreen screen = openWithoutGoggles();

        flightData.setHomeLocked(true);
        assertEquals(screen.activity.getString(R.string.home_point_locked), toast(screen));

        flightData.setSdCardFull(true);
        assertEquals(screen.activity.getString(R.string.sd_card_full), toast(screen));

        flightData.setSdCardReady(false);
        assertEquals(screen.activity.getString(R.string.sd_card_not_ready), toast(screen));
        assertTrue(FlightScreen.widget(screen.leftEye(), ToastView.class).getVisibility() == View.VISIBLE);
    }
}
