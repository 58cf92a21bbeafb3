/*
 * Runs the flight screen's Bluetooth button through FlightScreen.open, tap and frames. The set-up
 * is a short sequence kept in BluetoothControllerSettings. Config step 1 waits for the photo key,
 * and the next key press stores the video key, sets the step back to 0 and marks the controller
 * configured. The tutorial widget's text shows which key is being asked for. Without a gamepad the
 * button only shows a dialog, and back cancels the set-up while the screen stays open.
 */
package com.sydaro.droneflight.views.flightscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sydaro.droneflight.FlightScreenHost;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.settings.BluetoothControllerSettings;
import com.sydaro.droneflight.settings.Configuration2;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.TutorialView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Bluetooth button sets up a game controller's photo and video keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class BluetoothKeysTest {

    /**
     * Id of the gamepad that FlightScreen.plugInGamepad attaches; release removes it.
     */
    private static final int GAMEPAD_ID = 77;

    /**
     * The application model's configuration, which the screen also uses, so the key settings it
     * stores can be read here.
     */
    private final Configuration2 configuration = MainActivity.getModel(RuntimeEnvironment.getApplication()).getConfiguration();

    @After
    public void release() {
        InputManager input = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
        // Not every test plugs in the gamepad, so it is removed only if it is present.
        if (InputDevice.getDevice(GAMEPAD_ID) != null) {
            shadowOf(input).removeInputDevice(GAMEPAD_ID);
        }
        FlightScreen.closeAll();
        FlightScreenHost.release();
    }

    private FlightScreen openWithoutGoggles() throws InterruptedException {
        // Goggles are switched off before open(), so the screen reads that setting as it starts.
        configuration.setUseVrGoggles(false);
        return FlightScreen.open();
    }

    /**
     * A down event and an up event make one key press; frames(1) lets the screen handle it before
     * the test checks the result.
     */
    private static void press(FlightScreen screen, int key) throws InterruptedException {
        screen.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        screen.frames(1);
    }

    private static String hint(FlightScreen screen) {
        // Reads the tutorial text from the widget in the left eye's view.
        return ((TextView) FlightScreen.widget(screen.leftEye(), TutorialView.class).findViewById(R.id.tutorial_text)).getText().toString();
    }

    @Test
    public void theSetUpStoresThePhotoKeyThenTheVideoKeyAndMarksTheControllerConfigured() throws Exception {
        FlightScreen.plugInGamepad(GAMEPAD_ID);
        FlightScreen screen = openWithoutGoggles();

        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.bluetooth_toggle));
        BluetoothControllerSettings keys = configuration.getBluetoothControllerSettings();
        // Step 1 means the photo key is awaited, and the hint asks for it.
        assertEquals(1, keys.getConfigStep());
        assertEquals(screen.activity.getString(R.string.bluetooth_controller_take_photos), hint(screen));

        press(screen, KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(KeyEvent.KEYCODE_BUTTON_A, keys.getTakePhotoKeyCode());
        assertEquals(screen.activity.getString(R.string.bluetooth_controller_record_videos), hint(screen));

        // The second key ends the sequence: it is stored as the video key, the step returns to 0
        // and the controller counts as configured.
        press(screen, KeyEvent.KEYCODE_BUTTON_B);
        assertEquals(KeyEvent.KEYCODE_BUTTON_B, keys.getRecordVideoKeyCode());
        assertEquals(0, keys.getConfigStep());
        assertTrue(keys.isConfigured());
    }

    @Test
    public void withoutAGameControllerTheButtonSaysNoneWasFound() throws Exception {
        FlightScreen screen = openWithoutGoggles();

        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.bluetooth_toggle));

        assertEquals(screen.activity.getString(R.string.bluetooth_controller_not_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No set-up starts without a controller: the step stays at 0.
        assertEquals(0, configuration.getBluetoothControllerSettings().getConfigStep());
    }

    @Test
    public void backDuringTheSetUpCancelsItAndStaysOnTheScreen() throws Exception {
        FlightScreen.plugInGamepad(GAMEPAD_ID);
        FlightScreen screen = openWithoutGoggles();
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.bluetooth_toggle));

        // Back during step 1 resets the step and leaves configured false; the activity does not
        // finish, so the set-up takes the back press.
        screen.activity.onBackPressed();

        BluetoothControllerSettings keys = configuration.getBluetoothControllerSettings();
        assertEquals(0, keys.getConfigStep());
        assertFalse(keys.isConfigured());
        assertFalse(screen.activity.isFinishing());
    }
}
