/*
 * Checks the Android 6 hint page reached from the start screen. Two extra packages each get an
 * activity that filters for USB accessory attach. The page's first link lists apps in a dialog,
 * and every row must open the application details settings for one package. The rows cover exactly
 * this app and the drone package, not the printer package, even though both extra packages declare
 * the same filter. The second link must open the general application settings.
 */
package com.sydaro.droneflight.views.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.provider.Settings;
import android.widget.ListAdapter;

import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.views.startup.AppUnderTest;

import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The Android 6 hint: which apps want the remote controller's USB accessory, and the way to their
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class Android6ActivityTest {

    @Rule
    public final AppUnderTest app = new AppUnderTest();

    /**
     * Adds an activity under pkg with an ACTION_USB_ACCESSORY_ATTACHED filter, so package queries
     * for that action find it.
     */
    private static void installUsbApp(ShadowPackageManager packages, String pkg, String activity) {
        ComponentName component = new ComponentName(pkg, activity);
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, new IntentFilter(UsbManager.ACTION_USB_ACCESSORY_ATTACHED));
    }

    @Test
    public void listsTheDroneAppsThatHandleTheUsbAccessory_andOpensTheirSettings() throws Exception {
        // The fake apps are installed after launch but before the hint button is clicked, so the
        // page sees them when it builds its list.
        MainActivity start = app.launch();
        ShadowPackageManager packages = shadowOf(start.getPackageManager());
        installUsbApp(packages, "dji.go.v4", "dji.go.v4.UsbAccessoryActivity");
        installUsbApp(packages, "com.example.printer", "com.example.printer.UsbActivity");
        start.findViewById(R.id.btn_android_6_hint).performClick();
        // The hint page is built from the intent the start screen started, so it gets the same
        // extras.
        Android6Activity page = Robolectric.buildActivity(Android6Activity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.btn_link).performClick();
        // The first click only opens the dialog to learn how many rows it has.
        ListAdapter apps = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        Set<String> opened = new HashSet<>();
        for (int row = 0; row < apps.getCount(); row++) {
            // The dialog is opened again for every row, and the row is clicked in the newest
            // dialog.
            page.findViewById(R.id.btn_link).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
            Intent details = shadowOf(page).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            // The scheme-specific part of the details URI is the package name, collected into a
            // set.
            opened.add(details.getData().getSchemeSpecificPart());
        }
        // Set equality ignores row order; it fails if the printer package shows up or either
        // expected package is missing.
        assertEquals(Set.of("com.sydaro.droneflight", "dji.go.v4"), opened);

        // The second link goes to the settings list of all apps, not to one app's details.
        page.findViewById(R.id.btn_link2).performClick();
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }
}
