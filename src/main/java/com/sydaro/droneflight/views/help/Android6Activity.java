/*
 * Shows an Android 6 help page from the app's assets and adds two buttons under it. One opens the
 * system list of installed applications. The other opens a dialog that lists installed apps whose
 * activities handle the USB accessory attached action and that look like drone apps. Tapping a row
 * opens that app's system details screen. collectDroneApps fills the names, icons and
 * foundPackages lists in one loop, so a dialog row index picks the matching package.
 */
package com.sydaro.droneflight.views.help;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.util.AbstractHtmlActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class Android6Activity extends AbstractHtmlActivity {

    // Other known apps using USB
    private static final String[] droneAppPackages = {
            // Ours
            "com.sydaro.droneflight",

            // Others
            "dji.pilot",
            "dji.go.v4",
            "com.aryuthere.visionplus",
            "com.appologics.dronevr",
            "pro.dreamflights.vr.twentytwo",
            "pro.dreamflights.vr.twentytwo.lite",
            "pro.dreamflights.vr.twentytwo.simulator"
    };

    /**
     * Filled once from droneAppPackages in the static block below. It is a LinkedList, so contains
     * scans every entry, which is a short walk for eight names.
     */
    private static Collection<String> droneAppPackageSet = new LinkedList<>();

    static {

        for (String pkg : droneAppPackages) {
            droneAppPackageSet.add(pkg);
        }
    }

    /**
     * Parallel to the dialog rows. It is replaced each time the dialog is built, so it always
     * matches the list that is currently shown.
     */
    private List<String> foundPackages;

    @Override
    public String getUrl() {

        // The asset file name comes from a string resource, so each locale can point at its own
        // page.
        return "file:///android_asset/" + getResources().getString(R.string.help_android6);
    }

    @Override
    public boolean shouldShowBackButton() {

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // These lookups come after super.onCreate, and the casts assume the resulting layout holds
        // link_buttons, btn_link and btn_link2.
        LinearLayout linkButtons = (LinearLayout) findViewById(R.id.link_buttons);
        linkButtons.setVisibility(View.VISIBLE);

        Button btnLink = (Button) findViewById(R.id.btn_link);
        btnLink.setVisibility(View.VISIBLE);
        btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whatever its name, this builds and shows the drone app picker dialog.
                setupBackButton();
            }
        });

        Button btnLink2 = (Button) findViewById(R.id.btn_link2);
        btnLink2.setVisibility(View.VISIBLE);
        btnLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
                startActivity(intent);
            }
        });
    }

    private void setupBackButton() {

        List<String> appNames = new ArrayList<>();
        List<Drawable> appIcons = new ArrayList<>();

        // Appends to both lists and resets foundPackages in the same pass, so index i in all three
        // names the same activity.
        collectDroneApps(appNames, appIcons);

        // The icon array is sized from appNames, which is correct only because both lists always
        // grow together.
        DroneAppAdapter adapter = new DroneAppAdapter(
                this,
                appNames.toArray(new String[appNames.size()]),
                appIcons.toArray(new Drawable[appNames.size()])
        );

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setAdapter(adapter,
                        new DialogInterface.OnClickListener() {

                            @Override
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            public void onClick(DialogInterface dialog, int which) {

                                // which is the tapped row position. With found packages
                                // [dji.go.v4, dji.pilot], tapping row 1 passes dji.pilot.
                                sendFeedbackMail(foundPackages.get(which));
                            }
                        }).show();
    }

    /**
     * Whatever its name, this opens the system app details screen for pkgName. If no activity
     * handles that intent, the exception is caught and nothing opens.
     */
    private void sendFeedbackMail(final String pkgName) {

        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + pkgName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void collectDroneApps(List<String> names, List<Drawable> icons) {

        foundPackages = new LinkedList<>();

        // queryIntentActivities with flags 0 returns every installed activity whose intent filter
        // accepts this action.
        Intent intent = new Intent("android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
        List<ResolveInfo> availableActivities = getPackageManager().queryIntentActivities(intent, 0);

        // A row is kept when the activity class name contains "dji" in any case, or when its
        // package is in the known set. For example, an activity named com.foo.DJIMain passes by
        // name, and com.aryuthere.visionplus passes by package.
        for (ResolveInfo ri : availableActivities) {

            // Keep only DJI handlers and known drone apps
            if (ri.activityInfo.name.toLowerCase().contains("dji") || droneAppPackageSet.contains(ri.activityInfo.packageName)) {
                // loadLabel returns a CharSequence, and concatenating it with "" turns it into a
                // String.
                names.add("" + ri.loadLabel(getPackageManager()));
                icons.add(ri.loadIcon(getPackageManager()));

                // An app with several matching activities adds one row and one package entry per
                // activity.
                foundPackages.add(ri.activityInfo.packageName);
            }
        }
    }
}
