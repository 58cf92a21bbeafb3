package dji.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sydaro.droneflight.views.startup.AppUnderTest;

import dji.common.camera.SDCardState;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.product.Model;
import dji.common.remotecontroller.HardwareState;
import dji.common.util.CommonCallbacks;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJIGlobalService;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import standin.StandInAircraft;

/**
 * Behind the licence gate: the stand-in aircraft, plugged in as a Mavic Pro, connects through the
 * SDK's USB-accessory broadcast; the SDK's own product class (made here, as the gate stays closed
 * for getProduct) drives it through its components.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInAircraftTest {

    /**
     * Comes from getInstance, so every test drives the same object; unplug in teardown ends each
     * test's connection.
     */
    private final StandInAircraft drone = StandInAircraft.getInstance();
    private Aircraft aircraft;
    private ServiceController<DJIGlobalService> service;

    @Before
    public void connectMavicPro() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(DJIGlobalService.class).create(); // as Android runs the SDK's service
        drone.plugIn(Model.MAVIC_PRO);
        app.sendBroadcast(new Intent(DJISDKManager.USB_ACCESSORY_ATTACHED));
        // Robolectric delivers the broadcast on the main looper, so nothing reacts to it until
        // this runs.
        idle();
        aircraft = new Aircraft();
    }

    @After
    public void unplug() throws InterruptedException {
        aircraft.destroy();
        drone.unplug();
        AppUnderTest.idleFor(300); // the SDK hears of the disconnect before the next test
        service.destroy();
    }

    @Test
    public void mavicProHasItsComponents() {
        assertEquals(Model.MAVIC_PRO, aircraft.getModel());
        assertTrue(aircraft.isConnected());
        assertNotNull(aircraft.getFlightController());
        assertNotNull(aircraft.getCamera());
        assertNotNull(aircraft.getGimbal());
        assertNotNull(aircraft.getRemoteController());
        assertNotNull(aircraft.getBattery());
        assertNotNull(aircraft.getAirLink());
    }

    @Test
    public void flightControllerStateFollowsAltitude() {
        Received<FlightControllerState> states = new Received<>();
        // Set before the callback exists, so the first match proves the initial push carries the
        // altitude. The change to 20 then proves later pushes follow it; the stored 12.5 states
        // cannot match that second predicate.
        drone.setAltitude(12.5f);
        aircraft.getFlightController().setStateCallback(states::add);
        states.await(s -> s.getAircraftLocation().getAltitude() == 12.5f);
        drone.setAltitude(20f);
        states.await(s -> s.getAircraftLocation().getAltitude() == 20f);
    }

    @Test
    public void takeOffTurnsMotorsOnAndFlies() {
        Received<FlightControllerState> states = new Received<>();
        aircraft.getFlightController().setStateCallback(states::add);
        // Confirms a grounded start first, so a later motors-on, flying state can only come from
        // the take-off.
        states.await(s -> !s.areMotorsOn() && !s.isFlying());
        Result takeOff = new Result();
        aircraft.getFlightController().startTakeoff(takeOff);
        // A null error is the success answer this test expects from every command.
        assertNull(takeOff.await());
        states.await(s -> s.areMotorsOn() && s.isFlying());
    }

    @Test
    public void shootPhotoCountsOneMorePhoto() {
        Received<SDCardState> cards = new Received<>();
        aircraft.getCamera().setSDCardStateCallBack(cards::add);
        // Waits for an inserted card and keeps its count; one shot must then lower it by exactly
        // one, e.g. 500 to 499.
        long before = cards.await(c -> c.isInserted()).getAvailableCaptureCount();
        Result shoot = new Result();
        aircraft.getCamera().startShootPhoto(shoot);
        assertNull(shoot.await());
        cards.await(c -> c.getAvailableCaptureCount() == before - 1);
    }

    @Test
    public void recordVideoSwitchesRecordingState() {
        Received<SystemState> states = new Received<>();
        aircraft.getCamera().setSystemStateCallback(states::add);
        Result mode = new Result();
        // The mode change is answered before recording is asked for.
        aircraft.getCamera().setMode(SettingsDefinitions.CameraMode.RECORD_VIDEO, mode);
        assertNull(mode.await());
        Result start = new Result();
        aircraft.getCamera().startRecordVideo(start);
        assertNull(start.await());
        states.await(SystemState::isRecording);
        Result stop = new Result();
        aircraft.getCamera().stopRecordVideo(stop);
        assertNull(stop.await());
        states.await(s -> !s.isRecording());
    }

    @Test
    public void gimbalRotatesAndChangesMode() throws InterruptedException {
        Received<GimbalState> states = new Received<>();
        aircraft.getGimbal().setStateCallback(states::add);
        Result down = new Result();
        // Speed mode turning pitch down at 30 a second; yaw and roll get Float.MAX_VALUE, and the
        // stop command below sends that value on all three axes.
        aircraft.getGimbal().rotate(new Rotation.Builder().mode(RotationMode.SPEED).pitch(-30f)
                .yaw(Float.MAX_VALUE).roll(Float.MAX_VALUE).time(0).build(), down);
        assertNull(down.await());
        // Lets the gimbal turn for 200 ms before stopping; at 30 degrees a second that is about 6
        // degrees, past the -1 checked below.
        Thread.sleep(200);
        Result stop = new Result();
        aircraft.getGimbal().rotate(new Rotation.Builder().mode(RotationMode.SPEED).pitch(Float.MAX_VALUE)
                .yaw(Float.MAX_VALUE).roll(Float.MAX_VALUE).time(0).build(), stop);
        assertNull(stop.await());
        states.await(s -> s.getAttitudeInDegrees().getPitch() < -1f);

        Result mode = new Result();
        aircraft.getGimbal().setMode(GimbalMode.FREE, mode);
        assertNull(mode.await()); // answered by the aircraft's next push, not by the 3 s time-out
        states.await(s -> s.getMode() == GimbalMode.FREE);
    }

    @Test
    public void remoteControllerReportsSticks() {
        Received<HardwareState> states = new Received<>();
        aircraft.getRemoteController().setHardwareStateCallback(states::add);
        // Four distinct values, so a swapped axis or stick fails the match.
        drone.moveSticks(-200, 660, 300, -100);
        states.await(s -> s.getLeftStick().getHorizontalPosition() == -200
                && s.getLeftStick().getVerticalPosition() == 660
                && s.getRightStick().getHorizontalPosition() == 300
                && s.getRightStick().getVerticalPosition() == -100);
    }

    /**
     * Shared by both waits; a state or answer missing after 3 s fails the test.
     */
    private static final long WAIT_MS = 3000;

    /** Runs what is due on the main thread (broadcasts, main-thread bus events). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a state callback received; the test waits until one matches. */
    private static final class Received<T> {
        /**
         * Copy-on-write, so a value added from another thread while await loops over the list does
         * not break the iteration.
         */
        private final List<T> values = new CopyOnWriteArrayList<>();

        void add(T value) {
            values.add(value);
        }

        /**
         * Returns the first matching value in arrival order. Every value ever received stays in
         * the list, so a predicate can match a state from before the step being tested.
         */
        T await(Predicate<T> expected) {
            long end = System.currentTimeMillis() + WAIT_MS;
            do {
                // Runs due main-thread deliveries each round; callbacks posted there would
                // otherwise never arrive.
                idle();
                for (T value : values) {
                    if (expected.test(value)) {
                        return value;
                    }
                }
                pause();
            } while (System.currentTimeMillis() < end);
            throw new AssertionError("no matching state among " + values.size() + " received");
        }
    }

    /** The answer of a command. */
    private static final class Result implements CommonCallbacks.CompletionCallback {
        /**
         * Both fields are volatile, so the test thread sees what the callback thread wrote.
         */
        private volatile boolean answered;
        private volatile DJIError error;

        @Override
        public void onResult(DJIError error) {
            // The error is written before the flag. Once await reads answered as true, the
            // matching error is visible.
            this.error = error;
            answered = true;
        }

        DJIError await() {
            long end = System.currentTimeMillis() + WAIT_MS;
            while (!answered && System.currentTimeMillis() < end) {
                idle();
                pause();
            }
            // Reached with answered still false only when the 3 s ran out.
            assertTrue("no answer", answered);
            return error;
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it; the wait still runs on to its
            // deadline.
            Thread.currentThread().interrupt();
        }
    }
}
