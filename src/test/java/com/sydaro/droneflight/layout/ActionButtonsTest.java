/*
 * Checks ActionButtons.addButtons, which puts MenuDisplay buttons into a Stage's telemetry display
 * list. Each test first builds a stage through WidgetLayout.configure, then adds buttons and finds
 * them by their icon drawable. Calling refresh() on a button acts as pressing it, which is how the
 * editing modes are switched. The model and flight data come from MainActivity's accessors for the
 * application, and FlightScreenHost.release runs after every test.
 */
package com.sydaro.droneflight.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydaro.droneflight.FlightScreenHost;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.CloseDisplay;
import com.sydaro.droneflight.display.MenuDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.views.flightscreen.StereoViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the flight screen's menu: one set of buttons per stage, the flight school's short
 * menu, and at most one editing mode at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionButtonsTest {

    private final DroneFlightModel model = MainActivity.getModel(RuntimeEnvironment.getApplication());
    private final FlightData flightData = MainActivity.getFlightData(RuntimeEnvironment.getApplication());
    /**
     * The activity is built but never created, so no lifecycle method runs; it only serves as the
     * screen argument to addButtons.
     */
    private final StereoViewActivity screen = Robolectric.buildActivity(StereoViewActivity.class).get();

    @After
    public void release() {
        FlightScreenHost.release();
    }

    /**
     * Keeps only the MenuDisplay entries, in list order, so the counts below ignore all other
     * telemetry displays.
     */
    private static List<MenuDisplay> buttons(Stage stage) {
        List<MenuDisplay> buttons = new ArrayList<>();
        for (AbstractTelemetryDisplay display : stage.getTelemetryDisplays()) {
            if (display instanceof MenuDisplay) {
                buttons.add((MenuDisplay) display);
            }
        }
        return buttons;
    }

    /**
     * Returns the first button whose icon id equals the given drawable, or null when there is
     * none; the tests use null to mean the button is absent.
     */
    private static MenuDisplay button(Stage stage, int icon) {
        for (MenuDisplay button : buttons(stage)) {
            if (button.getIconIdValue() == icon) {
                return button;
            }
        }
        return null;
    }

    /**
     * Both flags are set before configure because the layout depends on them, as WidgetLayoutTest
     * shows.
     */
    private Stage stage(boolean goggles, boolean flightSchool) {
        Stage stage = model.createStage();
        stage.setUseGoggles(goggles);
        stage.setFlightSchool(flightSchool);
        new WidgetLayout().configure(stage);
        return stage;
    }

    @Test
    public void eachCallReplacesTheButtonsInsteadOfAddingMore() {
        Stage stage = stage(false, false);
        new ActionButtons().addButtons(screen, model.getConfiguration(), stage, flightData);
        new ActionButtons().addButtons(screen, model.getConfiguration(), stage, flightData);

        // One call on a normal stage gives 11 buttons; if a second call appended buttons there
        // would be 22.
        assertEquals(11, buttons(stage).size());
    }

    @Test
    public void flightSchoolHasOnlyCloseAndWithAGameControllerTheGogglesToggle() {
        Stage school = stage(false, true);
        new ActionButtons().addButtons(screen, model.getConfiguration(), school, flightData);
        assertEquals(1, buttons(school).size());
        assertTrue(buttons(school).get(0) instanceof CloseDisplay);

        // With the game-controller flag on, a second addButtons call must rebuild the list so that
        // the goggles toggle joins the close button.
        school.setUseGameControllerValue(true);
        new ActionButtons().addButtons(screen, model.getConfiguration(), school, flightData);
        assertEquals(2, buttons(school).size());
        assertTrue(button(school, R.drawable.goggles) != null);
    }

    @Test
    public void switchingOnOneEditingModeSwitchesOffTheOtherButNotTheOverlay() {
        Stage stage = stage(false, false);
        new ActionButtons().addButtons(screen, model.getConfiguration(), stage, flightData);
        // Showing the overlay and then pressing resize turns on editing of the primary display.
        button(stage, R.drawable.show_overlay).refresh();
        button(stage, R.drawable.resize).refresh();
        assertTrue(stage.getPrimaryDisplay().getEditingEnabledValue());

        // Switching on HUD layout editing must turn off resize editing of the primary display,
        // while the secondary display stays enabled.
        button(stage, R.drawable.edit_layout).refresh();

        assertTrue(stage.isHudEditingEnabled());
        assertFalse(stage.getPrimaryDisplay().getEditingEnabledValue());
        assertTrue(stage.getSecondaryDisplay().getEnabledValue());
    }
}
