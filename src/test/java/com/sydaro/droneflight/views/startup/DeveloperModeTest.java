/*
 * Checks developer mode on the start screen. Six taps on the logo do nothing, and a long press
 * then shows no menu. The seventh tap turns the mode on and shows a toast. With the mode on, each
 * row of the long-press menu is clicked: device info, sharing the log file, three toggles, and
 * choosing or clearing a dummy background.
 */
package com.sydaro.droneflight.views.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.settings.Configuration2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Developer mode on the start screen: seven taps on the logo, then the long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperModeTest {

    @Rule
    public final AppUnderTest app = new AppUnderTest();

    /**
     * Long-presses the logo and clicks the given row in the newest dialog; it only opens the menu
     * once developer mode is on.
     */
    private static void menuItem(MainActivity start, int row) {
        start.findViewById(R.id.logo).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
    }

    @Test
    public void sevenTapsOnTheLogoEnableDeveloperMode() throws Exception {
        MainActivity start = app.launch();
        View logo = start.findViewById(R.id.logo);
        Configuration2 configuration = MainActivity.getModel(start).getConfiguration();

        // Starting at 1 and stopping below 7 gives six taps, one short of what is needed.
        for (int tap = 1; tap < 7; tap++) {
            logo.performClick();
        }
        // assertSame on the latest dialog proves the long press opened no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        logo.performLongClick();
        assertSame("no menu yet", before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(configuration.isDeveloperMode());

        logo.performClick();
        assertTrue(configuration.isDeveloperMode());
        assertEquals(start.getString(R.string.developer_mode_enabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLongPressMenusItemsEachDoTheirJob() throws Exception {
        MainActivity start = app.launch();
        Configuration2 configuration = MainActivity.getModel(start).getConfiguration();
        // Turned on directly, so this test skips the seven taps.
        configuration.setDeveloperMode(true);

        menuItem(start, 0);
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Row 0 shows manufacturer, device and model, one per line.
        assertEquals(Build.MANUFACTURER + "\n" + Build.DEVICE + "\n" + Build.MODEL, info);

        menuItem(start, 1);
        Intent logs = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, logs.getAction());
        // Row 1 shares the log file as a file URI in an ACTION_SEND intent.
        assertEquals(Uri.parse("file://" + MainActivity.getLogFile().getAbsolutePath()), logs.getParcelableExtra(Intent.EXTRA_STREAM));

        boolean hud = configuration.isShow3dHud();
        boolean simulator = configuration.isSimulatorMode();
        boolean cpu = configuration.isShowCpuUsage();
        // Rows 2, 3 and 7 toggle; round 1 flips each value and round 2 flips it back, so XOR with
        // toggled gives the expected value, e.g. a false HUD setting is true after round 1 and
        // false after round 2.
        for (int round = 1; round <= 2; round++) {
            menuItem(start, 2);
            menuItem(start, 3);
            menuItem(start, 7);
            boolean toggled = round == 1;
            assertEquals(hud ^ toggled, configuration.isShow3dHud());
            assertEquals(simulator ^ toggled, configuration.isSimulatorMode());
            assertEquals(cpu ^ toggled, configuration.isShowCpuUsage());
        }

        // Rows 4 and 5 each select a drawable as dummy background, and row 6 clears it to 0.
        menuItem(start, 4);
        assertEquals(R.drawable.unsplash_sidharth_bhatia_131103, configuration.getShowDummyBackground());
        menuItem(start, 5);
        assertEquals(R.drawable.unsplash_matt_pritchard_108878, configuration.getShowDummyBackground());
        menuItem(start, 6);
        assertEquals(0, configuration.getShowDummyBackground());
    }
}
