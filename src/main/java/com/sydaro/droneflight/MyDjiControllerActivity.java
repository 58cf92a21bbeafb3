/*
 * Entry activity for the DJI SDK's accessory controller: after the SDK's own setup, it starts
 * MainActivity in a new task, marked as launched from the controller, unless MainActivity has
 * already been created.
 */
package com.sydaro.droneflight;

import android.content.Intent;
import android.os.Bundle;

import dji.sdk.sdkmanager.DJIAoaControllerActivity;

public class MyDjiControllerActivity extends DJIAoaControllerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //only if our main_activity is NOT yet started, start it
        if (MainActivity.instance == null) {
            MainActivity.launchedFromDjiController = true;

            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }
}
