/*
 * Explains why the app needs a fixed list of runtime permissions and asks for them. The result
 * starts as canceled with exitApp true, so backing out or tapping the decline button reports
 * exitApp true. After a permission request, if hasMissingPermissions finds nothing missing,
 * exitApp is set to false and the screen finishes. The static hasMissingPermissions lets other
 * activities check the same list before opening this screen.
 */
package com.sydaro.droneflight.views.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.Button;

import com.sydaro.droneflight.R;

public class PermissionsActivity extends Activity {

    /**
     * Every entry is both checked by hasMissingPermissions and requested by
     * requestMissingPermissions, so a change here affects both.
     */
    private final static String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.VIBRATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.NFC
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        intent.putExtra("exitApp", true);
        // This default is set first, so leaving by any path other than a full grant reports
        // exitApp true.
        setResult(Activity.RESULT_CANCELED, intent);

        setContentView(R.layout.content_permissions);

        WebView view = (WebView) findViewById(R.id.permissions_html);
        view.getSettings().setJavaScriptEnabled(true);
        view.loadUrl("file:///android_asset/" + getResources().getString(R.string.permissions));

        // Returning true consumes long presses, which keeps the text selection menu from appearing
        // on the page.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        view.setLongClickable(false);
        view.setHapticFeedbackEnabled(false);

        view.setAlpha(1f);

        // Fades from 0 to full opacity over 1000 ms after a 250 ms delay, so the page is fully
        // visible about 1.25 s after start.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setStartOffset(250);

        view.startAnimation(fadeIn);

        final Button btn = (Button) findViewById(R.id.btn_permission_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestMissingPermissions();
            }
        });

        final Button btnLink = (Button) findViewById(R.id.btn_permission_not_ok);
        btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishes with the default result, so the caller sees exitApp true.
                finish();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasMissingPermissions(Activity activity) {

        // Below API 23, permissions are granted at install time, so this method reports nothing
        // missing there.
        if (Build.VERSION.SDK_INT >= 23) {

            for(String permission : requiredPermissions){

                // Returns on the first permission not granted, without checking the rest.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The request code and grant results are ignored, and the whole list is checked again.
        // After a partial grant the screen stays open, and the user can tap OK to request again.
        if (!hasMissingPermissions(this)) {

            Intent intent = new Intent();
            intent.putExtra("exitApp", false);
            // The result code stays RESULT_CANCELED, so the caller has to tell the two outcomes
            // apart by the exitApp extra.
            setResult(Activity.RESULT_CANCELED, intent);

            finish();
        }

    }

    public void requestMissingPermissions() {

        // Requests the whole list with request code 1. The system prompts only for permissions
        // that are not already granted.
        ActivityCompat.requestPermissions(this, requiredPermissions, 1);
    }
}
