/*
 * Checks WidgetLayout.configure, which fills a Stage's telemetry displays according to its
 * goggles, flight-school and game-controller settings. Displays are counted per element class, so
 * a repeated configure that added duplicates shows up in the counts. A repeated configure that
 * replaced an existing display shows up in lost positions or lost object identity. Stages come
 * from the application's model, and FlightScreenHost.release runs after each test.
 */
package com.sydaro.droneflight.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sydaro.droneflight.FlightScreenHost;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.AltitudeTelemetryDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.ToastDisplay;
import com.sydaro.droneflight.display.control.GimbalControl2;
import com.sydaro.droneflight.display.control.SoftStickControl;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the flight screen's stages rest on: each display once, stored choices kept, flight
 * school's own controls.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetLayoutTest {

    private final DroneFlightModel model = MainActivity.getModel(RuntimeEnvironment.getApplication());

    @After
    public void release() {
        FlightScreenHost.release();
    }

    /**
     * merge with Integer::sum adds one for each display of a class; for example, two
     * SoftStickControl entries give the value 2, and a class that is missing from the map has no
     * display at all.
     */
    private static Map<Class, Integer> count(Stage stage) {
        Map<Class, Integer> counts = new HashMap<>();
        for (AbstractTelemetryDisplay display : stage.getTelemetryDisplays()) {
            counts.merge(display.getElementClass(), 1, Integer::sum);
        }
        return counts;
    }

    /**
     * Only sets the two flags and does not configure, so each test decides when configure runs and
     * how often.
     */
    private Stage newStage(boolean goggles, boolean flightSchool) {
        Stage stage = model.createStage();
        stage.setUseGoggles(goggles);
        stage.setFlightSchool(flightSchool);
        return stage;
    }

    @Test
    public void configureAddsEachDisplayOnceAndLeavesAMovedOneWhereItIs() {
        // The model's current stage already holds a configured layout with 15 element classes and
        // one display of each.
        Stage stage = model.getStage();
        Map<Class, Integer> before = count(stage);
        assertEquals(15, before.size());
        assertTrue(before.values().stream().allMatch(n -> n == 1));
        AbstractTelemetryDisplay altitude = stage.getTelemetryDisplays().stream()
                .filter(d -> d.getElementClass() == AltitudeTelemetryDisplay.class).findFirst().get();
        // Moves the altitude display the way a user would; the configure below must keep this x
        // value.
        altitude.getPosition().setXValue(42);

        new WidgetLayout().configure(stage);

        assertEquals(before, count(stage));
        assertEquals(42, altitude.getPosition().getXValue(), 0);
        // ensurePosition must return the existing position object when one is set, not make a new
        // one.
        assertSame(altitude.getPosition(), altitude.ensurePosition());
        // the toast's offset is its depth, which shifts it in the 3D HUD
        assertEquals(-10, stage.getTelemetryDisplays().stream()
                .filter(d -> d.getElementClass() == ToastDisplay.class).findFirst().get().getDepthValue());
    }

    @Test
    public void withoutGogglesHeadPitchDefaultsToOffButAStoredChoiceStays() {
        Stage handHeld = newStage(false, false);
        // Without goggles, gimbal control by the phone's pitch starts off.
        new WidgetLayout().configure(handHeld);
        assertFalse(handHeld.isControlGimbalViaSmartphonePitch());

        handHeld.setControlGimbalViaSmartphonePitch(true);
        // Once the choice has been stored, a later configure must not reset it.
        new WidgetLayout().configure(handHeld);
        assertTrue(handHeld.isControlGimbalViaSmartphonePitch());

        Stage goggles = newStage(true, false);
        new WidgetLayout().configure(goggles);
        // With goggles, the same setting defaults to on.
        assertTrue(goggles.isControlGimbalViaSmartphonePitch());
    }

    @Test
    public void flightSchoolGetsItsControlsAfreshWithTheDroneCameraUnlessAGameControllerIsUsed() {
        Stage school = newStage(false, true);
        // Set before configure so the test can see that configure turns the phone camera off for
        // flight school.
        school.setShowsSmartphoneCamera(true);
        new WidgetLayout().configure(school);
        // Configuring twice checks that the flight-school controls are replaced rather than
        // doubled: two soft sticks and two gimbal controls must remain.
        new WidgetLayout().configure(school);

        assertFalse(school.isShowsSmartphoneCamera());
        assertFalse(school.isControlGimbalViaSmartphonePitch());
        assertEquals(Integer.valueOf(2), count(school).get(SoftStickControl.class));
        assertEquals(Integer.valueOf(2), count(school).get(GimbalControl2.class));

        // With a game controller, the next configure removes every on-screen stick and gimbal
        // control.
        school.setUseGameControllerValue(true);
        new WidgetLayout().configure(school);
        assertFalse(count(school).containsKey(SoftStickControl.class));
        assertFalse(count(school).containsKey(GimbalControl2.class));
    }
}
