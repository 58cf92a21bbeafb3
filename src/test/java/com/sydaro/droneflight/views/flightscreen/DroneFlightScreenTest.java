/*
 * Runs the flight screen against the StandInAircraft instance, which the tests plug in, press
 * remote-controller buttons on and read camera, gimbal, recording and flight state from.
 * openWithDrone creates the SDK's DJIGlobalService, plugs the aircraft in and broadcasts the USB
 * accessory attach. It then hands a new Aircraft to FlightScreenHost.connect and opens the screen
 * with goggles off, with idle pauses so the SDK and the app can react. Results are read from the
 * model's stage, configuration and flight data, or from the drone itself. release undoes this and
 * waits 300 ms after unplugging, so that the SDK has seen the disconnect before the next test.
 */
package com.sydaro.droneflight.views.flightscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sydaro.droneflight.FlightScreenHost;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.FlightSchoolData;
import com.sydaro.droneflight.settings.BluetoothControllerSettings;
import com.sydaro.droneflight.settings.FocusType;
import com.sydaro.droneflight.views.flightscreen.flightschoolcontrols.SoftStickControl;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.NumberOfPhotosView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.RecordingStateTelemetryView;

import dji.common.camera.ResolutionAndFrameRate;
import dji.common.camera.SettingsDefinitions;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.product.Model;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJIGlobalService;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import standin.StandInAircraft;
import standin.StandInAircraft.RcButton;

/**
 * The flight screen drives the stand-in aircraft (a Mavic Pro), connected behind the SDK's
 * licence gate and handed to the app as a successful registration would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class DroneFlightScreenTest {

    /**
     * The id used for this class's gamepad; it is removed in release.
     */
    private static final int GAMEPAD_ID = 78;

    private final Context app = RuntimeEnvironment.getApplication();
    private final DroneFlightModel model = MainActivity.getModel(app);
    /**
     * A single shared instance across tests, so release must unplug it every time.
     */
    private final StandInAircraft drone = StandInAircraft.getInstance();
    private Aircraft aircraft;
    /**
     * Kept so release can destroy the service that openWithDrone created.
     */
    private ServiceController<DJIGlobalService> service;
    /** The model plugged in by openWithDrone. */
    private Model kind = Model.MAVIC_PRO;

    @After
    public void release() throws InterruptedException {
        FlightScreen.closeAll();
        drone.unplug();
        // the SDK hears of the disconnect before the next test
        FlightScreen.idle(300);
        // Null when a test failed before openWithDrone assigned it.
        if (aircraft != null) {
            aircraft.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        InputManager input = (InputManager) app.getSystemService(Context.INPUT_SERVICE);
        if (InputDevice.getDevice(GAMEPAD_ID) != null) {
            shadowOf(input).removeInputDevice(GAMEPAD_ID);
        }
        FlightScreenHost.release();
    }

    /** Plugs the aircraft in, hands the SDK's product to the app and opens the flight screen. */
    private FlightScreen openWithDrone() throws InterruptedException {
        // The SDK service exists before the aircraft is plugged in and the attach broadcast is
        // sent.
        service = Robolectric.buildService(DJIGlobalService.class).create();
        drone.plugIn(kind);
        app.sendBroadcast(new Intent(DJISDKManager.USB_ACCESSORY_ATTACHED));
        FlightScreen.idle(200);
        aircraft = new Aircraft();
        FlightScreenHost.connect(aircraft);
        FlightScreen.idle(200);
        // Goggles are switched off after connecting and before open(), so the screen starts
        // without them.
        model.getConfiguration().setUseVrGoggles(false);
        FlightScreen screen = FlightScreen.open();
        // Two frames let the screen apply its first state before the test starts checking.
        screen.frames(2);
        return screen;
    }

    private FlightData flightData() {
        return MainActivity.getFlightData(app);
    }

    /**
     * Holds the button for 150 ms, releases it, then runs one frame so the screen handles the
     * click.
     */
    private void click(FlightScreen screen, RcButton button) throws InterruptedException {
        drone.press(button);
        FlightScreen.idle(150);
        drone.release(button);
        screen.frames(1);
    }

    /** A short tap, held until the aircraft's digital zoom reads the factor that the tap should give. */
    private void tap(RcButton button, float zoom) throws InterruptedException {
        // Polls until the zoom reaches the target or 2000 ms pass; the assert at the end, with a
        // tolerance of 0.001, reports the timeout case.
        drone.press(button);
        long end = System.currentTimeMillis() + 2000;
        while (Math.abs(drone.getDigitalZoom() - zoom) > 0.001f && System.currentTimeMillis() < end) {
            FlightScreen.idle(0);
        }
        drone.release(button);
        FlightScreen.idle(150);
        assertEquals(zoom, drone.getDigitalZoom(), 0.001f);
    }

    private String toast() {
        // The stage's toast message is the text most recently shown to the pilot.
        return model.getStage().getToastMessageValue();
    }

    @Test
    public void theDroneVideoStartsAndTheCameraIsSetUpForVideoOnAMavicPro() throws Exception {
        FlightScreen screen = openWithDrone();

        assertEquals(SettingsDefinitions.CameraMode.RECORD_VIDEO, drone.getCameraMode());
        assertEquals(SettingsDefinitions.FocusMode.AUTO, drone.getFocusMode());
        assertEquals(screen.activity.getString(R.string.drone_perspective), toast());
    }

    @Test
    public void c1SwitchesToThePhoneCameraAndBackToTheDrone() throws Exception {
        FlightScreen screen = openWithDrone();
        click(screen, RcButton.C1);
        assertTrue(model.getStage().isShowsSmartphoneCamera());
        // C1 finishes the drone-view activity, so a new screen has to be opened to go on in phone
        // view.
        assertTrue(screen.activity.isFinishing());

        FlightScreen phone = FlightScreen.open();
        assertEquals(phone.activity.getString(R.string.pilot_perspective), toast());
        click(phone, RcButton.C1);
        assertFalse(model.getStage().isShowsSmartphoneCamera());
    }

    @Test
    public void theFiveDButtonZoomsTheDroneCameraAndAbove1080pC2AcceptsFullHd() throws Exception {
        FlightScreen screen = openWithDrone();
        // Each left tap adds 0.1 to the digital zoom, capped at 2: taps 1 to 10 give 1.1 to 2.0,
        // and taps 11 and 12 stay at 2.0. The right taps then step it back from 1.9 down to a
        // floor of 1.0.
        for (int tap = 1; tap <= 12; tap++) {
            tap(RcButton.FIVE_D_LEFT, Math.min(1f + tap / 10f, 2f));
        }
        for (int tap = 1; tap <= 12; tap++) {
            tap(RcButton.FIVE_D_RIGHT, Math.max(2f - tap / 10f, 1f));
        }

        // With 4096x2160 video at 59.94 fps, a left press raises the Full HD question; C2 answers
        // it and the drone switches to 1920x1080 at 50 fps.
        aircraft.getCamera().setVideoResolutionAndFrameRate(new ResolutionAndFrameRate(
                SettingsDefinitions.VideoResolution.RESOLUTION_4096x2160, SettingsDefinitions.VideoFrameRate.FRAME_RATE_59_DOT_940_FPS), null);
        click(screen, RcButton.FIVE_D_LEFT);
        assertTrue(model.getStage().isAskSwitchToFullHdVideoResolution());
        click(screen, RcButton.C2);
        assertFalse(model.getStage().isAskSwitchToFullHdVideoResolution());
        assertEquals(SettingsDefinitions.VideoResolution.RESOLUTION_1920x1080, drone.getResolutionAndFrameRate().getResolution());
        assertEquals(SettingsDefinitions.VideoFrameRate.FRAME_RATE_50_FPS, drone.getResolutionAndFrameRate().getFrameRate());
    }

    @Test
    public void c2SkipsTheHomeLockThenFocusesTheDroneCameraOnTheCentre() throws Exception {
        FlightScreen screen = openWithDrone();
        click(screen, RcButton.C2);
        // The first C2 press skips the home lock; only the second press reaches focus.
        assertTrue(flightData().isHomeLockSkipped());
        click(screen, RcButton.C2);
        assertEquals(SettingsDefinitions.FocusMode.AFC, drone.getFocusMode());
        // A focus target x of 0.5 is the middle of the frame.
        assertEquals(0.5f, drone.getFocusTarget().x, 0f);
        assertEquals(screen.activity.getString(R.string.dji_focus_manual), toast());
    }

    @Test
    public void bluetoothKeysTakeAPhotoAndToggleRecordingShownOnTheHud() throws Exception {
        // The keys are stored and marked configured before the screen opens, so no set-up step
        // runs.
        BluetoothControllerSettings keys = model.getConfiguration().getOrCreateBluetoothControllerSettings();
        keys.setTakePhotoKeyCode(KeyEvent.KEYCODE_BUTTON_A);
        keys.setRecordVideoKeyCode(KeyEvent.KEYCODE_BUTTON_B);
        keys.setConfigured(true);
        FlightScreen screen = openWithDrone();

        key(screen, KeyEvent.KEYCODE_BUTTON_A);
        FlightScreen.idle(300);
        screen.frames(1);
        assertEquals(1, flightData().getNumberOfPhotosTaken());
        assertNotNull(FlightScreen.widget(screen.leftEye(), NumberOfPhotosView.class));

        FlightScreen.idle(3500);
        key(screen, KeyEvent.KEYCODE_BUTTON_B);
        // Recording gets 1.5 s to reach both the drone and the flight data.
        FlightScreen.idle(1500);
        screen.frames(1);
        assertTrue(drone.isRecording());
        assertTrue(flightData().isRecordingVideo());
        key(screen, KeyEvent.KEYCODE_BUTTON_B);
        FlightScreen.idle(300);
        assertFalse(drone.isRecording());
    }

    private static void key(FlightScreen screen, int code) throws InterruptedException {
        screen.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        screen.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        screen.frames(1);
    }

    /** Counts the aircraft's flight pushes on the SDK's bus. */
    public static final class FlightPushes {
        /**
         * The count is read on the test thread while events come in through the bus, so it is an
         * AtomicInteger.
         */
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void onEvent(DataOsdGetPushCommon push) {
            count.incrementAndGet();
        }
    }

    @Test
    public void aHoveringAircraftPushesAllTheTimeSoTheHudsRecordTimeRunsUntilItIsUnplugged() throws Exception {
        FlightScreen screen = openWithDrone();
        long started = System.currentTimeMillis();
        // Recording is started through the SDK camera itself, not through a key.
        aircraft.getCamera().startRecordVideo(null);
        FlightScreen.idle(3000);
        screen.frames(1);
        String shown = ((TextView) FlightScreen.widget(screen.leftEye(), RecordingStateTelemetryView.class)
                .findViewById(R.id.telemetry_text)).getText().toString();
        // The widget text holds the seconds after a three-character prefix, so parsing from index
        // 3 reads the number.
        int seconds = Integer.parseInt(shown.substring(3));
        // After the 3000 ms idle the timer must show at least 3 and no more than the whole time
        // elapsed, so it is running and not ahead.
        assertTrue(shown, seconds >= 3 && seconds <= (System.currentTimeMillis() - started) / 1000);

        FlightPushes pushes = new FlightPushes();
        EventBus.getDefault().register(pushes);
        try {
            drone.unplug();
            FlightScreen.idle(200);
            // The count is taken 200 ms after unplugging; it must be the same 500 ms later, which
            // shows the pushes have stopped.
            int afterUnplug = pushes.count.get();
            FlightScreen.idle(500);
            assertEquals(afterUnplug, pushes.count.get());
        } finally {
            // Unregistering in finally keeps the subscriber off the default bus for later tests
            // even if an assertion fails.
            EventBus.getDefault().unregister(pushes);
        }
    }

    @Test
    public void theFiveDButtonDownTogglesHdLiveView() throws Exception {
        FlightScreen screen = openWithDrone();
        // The test starts from whatever value is set; one press must flip both the setting and the
        // drone's HD live view.
        boolean before = model.getConfiguration().isHdLiveVideoImage();
        click(screen, RcButton.FIVE_D_DOWN);
        assertEquals(!before, model.getConfiguration().isHdLiveVideoImage());
        assertEquals(!before, drone.isHdLiveView());
    }

    @Test
    public void theSimulatorStartsWithTheScreenAndStopsWhenItCloses() throws Exception {
        // Simulator mode is set before the screen opens; opening starts the simulator and closing
        // stops it.
        model.getConfiguration().setSimulatorMode(true);
        FlightScreen screen = openWithDrone();
        assertTrue(drone.isSimulatorStarted());
        FlightScreen.closeAll();
        FlightScreen.idle(200);
        assertFalse(drone.isSimulatorStarted());
    }

    @Test
    public void withHeadTrackingOnThePhonePitchTurnsTheGimbalAndOffItNoLongerDoes() throws Exception {
        openWithDrone();
        // The setting goes on the stage first, then a new screen is opened so that it starts with
        // head tracking.
        model.getStage().setControlGimbalViaSmartphonePitch(true);
        FlightScreen head = FlightScreen.open();
        // A phone pitch of 90 and four seconds of idle give the gimbal time to move below -5.
        MainActivity.getSmartphoneData(head.activity).setXPitch(90f);
        FlightScreen.idle(4000);
        assertTrue(head.activity.isHeadTrackingActive());
        float pitch = drone.getGimbalAttitude()[0];
        assertTrue("gimbal pitch " + pitch, pitch < -5f);

        // FIVE_D_UP switches head tracking off; the gimbal pitch read straight after must then
        // stay within 0.01 for 500 ms.
        click(head, RcButton.FIVE_D_UP);
        assertFalse(model.getStage().isControlGimbalViaSmartphonePitch());
        float stopped = drone.getGimbalAttitude()[0];
        FlightScreen.idle(500);
        assertEquals(stopped, drone.getGimbalAttitude()[0], 0.01f);
    }

    /** A gamepad move: the right stick pushed right by x, and the right trigger. */
    private static void gamepad(FlightScreen screen, float rightX, float gas) throws InterruptedException {
        // Builds a one-pointer joystick ACTION_MOVE event with AXIS_Z as the right stick's x and
        // AXIS_GAS as the trigger, carrying the gamepad's device id.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        properties[0].toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_Z, rightX);
        coords[0].setAxisValue(MotionEvent.AXIS_GAS, gas);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, properties, coords,
                0, 0, 1f, 1f, GAMEPAD_ID, 0, InputDevice.SOURCE_JOYSTICK, 0);
        // Robolectric's events carry no device of their own: the gamepad is given to the event
        shadowOf(event).setDevice(InputDevice.getDevice(GAMEPAD_ID));
        screen.activity.dispatchGenericMotionEvent(event);
    }

    @Test
    public void theGamepadTriggerTakesOffAndLandsAndItsSticksReachTheAircraft() throws Exception {
        FlightScreen.plugInGamepad(GAMEPAD_ID);
        // The game controller is switched on and the gamepad plugged in before the screen opens,
        // so the screen takes its input from the start.
        model.getConfiguration().setUseGameController(true);
        FlightScreen screen = openWithDrone();

        // A full trigger pull and release takes off; the same pair later lands.
        gamepad(screen, 0f, 1f);
        gamepad(screen, 0f, 0f);
        FlightScreen.idle(300);
        assertTrue(drone.isFlying());

        // With the right stick fully right, the aircraft must receive a virtual-stick pitch of 4.
        gamepad(screen, 1f, 0f);
        FlightScreen.idle(500);
        FlightControlData sent = (FlightControlData) drone.getVirtualStickData();
        assertEquals(4f, sent.getPitch(), 0.01f);

        gamepad(screen, 0f, 1f);
        gamepad(screen, 0f, 0f);
        FlightScreen.idle(300);
        assertFalse(drone.isFlying());
    }

    /** In flight school, C2 steps through to take-off; returns the student's right on-screen stick. */
    private View takeOffInFlightSchool(FlightScreen screen, FlightSchoolData school) throws InterruptedException {
        // The sticks are moved and centred before the first C2; the three C2 presses then
        // configure flight school, skip the home lock and take off.
        drone.moveSticks(0, 0, 0, 330);
        FlightScreen.idle(150);
        drone.moveSticks(0, 0, 0, 0);
        click(screen, RcButton.C2);
        assertTrue(school.isFlightSchoolModeConfigured());
        click(screen, RcButton.C2);
        assertTrue(flightData().isHomeLockSkipped());
        click(screen, RcButton.C2);
        FlightScreen.idle(300);
        assertTrue(drone.isFlying());

        View stick = null;
        // Picks the on-screen stick whose display config is not the left stick; if several match,
        // the last one wins, and null comes back when none does.
        for (SoftStickControl control : FlightScreen.widgets(screen.leftEye(), SoftStickControl.class)) {
            if (!((com.sydaro.droneflight.display.control.SoftStickControl) control.getDisplayConfig()).getLeftStickValue()) {
                stick = control.findViewById(R.id.directionJoystick);
            }
        }
        return stick;
    }

    @Test
    public void inFlightSchoolC2StepsThroughToTheStudentWhoseSticksReachTheAircraftWhileC2IsHeld() throws Exception {
        flightData().getFlightSchoolData().setInFlightSchoolMode(true);
        FlightScreen screen = openWithDrone();
        FlightSchoolData school = flightData().getFlightSchoolData();
        View stick = takeOffInFlightSchool(screen, school);

        // the student pushes the right on-screen stick fully forward while the instructor holds C2
        long time = SystemClock.uptimeMillis();
        // A touch at the top centre of the stick's view pushes the stick fully forward.
        stick.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, stick.getWidth() / 2f, 0, 0));
        drone.press(RcButton.C2);
        FlightScreen.idle(600);
        assertTrue(school.isFlightSchoolStudentHasControl());
        // While the instructor holds C2 the student has control, and the full forward push reaches
        // the aircraft as pitch 0.2.
        assertEquals(0.2f, ((FlightControlData) drone.getVirtualStickData()).getPitch(), 0.01f);

        drone.release(RcButton.C2);
        FlightScreen.idle(150);
        assertFalse(school.isFlightSchoolStudentHasControl());
        stick.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, stick.getWidth() / 2f, 0, 0));
        FlightScreen.idle(600);
        // Once C2 is released the student loses control; lifting the finger afterwards leaves the
        // last sent pitch at 0.2, so the student's stick no longer reaches the aircraft.
        assertEquals(0.2f, ((FlightControlData) drone.getVirtualStickData()).getPitch(), 0.01f);
    }

    @Test
    public void theStudentsSticksStopWhenTheScreenClosesAfterItsStageLeftFlightSchool() throws Exception {
        flightData().getFlightSchoolData().setInFlightSchoolMode(true);
        View stick = takeOffInFlightSchool(openWithDrone(), flightData().getFlightSchoolData());
        long time = SystemClock.uptimeMillis();
        stick.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, stick.getWidth() / 2f, 0, 0));
        drone.press(RcButton.C2);
        FlightScreen.idle(600);
        assertTrue(drone.isVirtualStickEnabled());

        // The stage leaves flight school before the screen closes, and closing must still switch
        // the virtual sticks off.
        model.getStage().setFlightSchool(false);
        FlightScreen.closeAll();
        FlightScreen.idle(150);
        assertFalse(drone.isVirtualStickEnabled());
    }

    @Test
    public void theSparkShutterTakesAPhotoAndTheHudsPhotoCountRises() throws Exception {
        // The model the drone reports decides which remote controller's buttons apply, here the
        // Spark's shutter.
        kind = Model.Spark;
        FlightScreen screen = openWithDrone();
        click(screen, RcButton.SHUTTER);
        FlightScreen.idle(300);
        screen.frames(1);
        assertEquals(1, flightData().getNumberOfPhotosTaken());
        assertNotNull(FlightScreen.widget(screen.leftEye(), NumberOfPhotosView.class));
    }

    @Test
    public void inDeveloperModeC2TakesASnapshotIntoTheFlightDataLog() throws Exception {
        // a Spark: the app marks only a Mavic Pro's controller as having no right click wheel
        kind = Model.Spark;
        model.getConfiguration().setDeveloperMode(true);
        FlightScreen screen = openWithDrone();
        click(screen, RcButton.C2);
        // Counted after the first C2, which only skips the home lock, so the change measured is
        // the second press's snapshot.
        int entries = model.getFlightDataLog().getEntries().size();
        click(screen, RcButton.C2);
        assertEquals(entries + 1, model.getFlightDataLog().getEntries().size());
        assertEquals(screen.activity.getString(R.string.snapshot_created), toast());
    }

    @Test
    public void inPhoneViewTheFiveDButtonZoomsThePhoneCameraAndC2TogglesItsFocus() throws Exception {
        // the phone's camera zooms in 30 steps
        Camera.Parameters phoneCamera = Camera.open(0).getParameters();
        // The test later reads zoom and focus mode from this same parameters object.
        phoneCamera.set("zoom-supported", "true");
        phoneCamera.set("max-zoom", 30);
        click(openWithDrone(), RcButton.C1);
        // Android destroys the finished drone screen
        FlightScreen.closeAll();
        FlightScreen phone = FlightScreen.open();
        click(phone, RcButton.FIVE_D_LEFT);
        // 10 steps for each state update while the button is held
        assertTrue("phone zoom " + phoneCamera.getZoom(), phoneCamera.getZoom() >= 10);

        // an unset focus type reads as infinite
        assertEquals(FocusType.INFINITE, model.getConfiguration().getSmartphoneCameraSettings().getFocusType());
        click(phone, RcButton.C2);
        // C2 switches between auto focus, which sets the camera to continuous-video focus mode,
        // and infinite.
        assertEquals(FocusType.AUTO_FOCUS, model.getConfiguration().getSmartphoneCameraSettings().getFocusType());
        assertEquals("continuous-video", phoneCamera.getFocusMode());
        click(phone, RcButton.C2);
        assertEquals(FocusType.INFINITE, model.getConfiguration().getSmartphoneCameraSettings().getFocusType());
    }
}
