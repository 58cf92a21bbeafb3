/*
 * Shows the flight school help page from the app's assets with no back button, plus a start button
 * below it. Tapping start asks whether to use a game controller when at least one is known. The
 * choice is then stored in the model's configuration, VR goggles are switched off, and a flight
 * starts through MainActivity.goFly.
 */
package com.sydaro.droneflight.views.flightschool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.util.AbstractHtmlActivity;

public class FlightSchoolActivity extends AbstractHtmlActivity {

    @Override
    public String getUrl() {

        return "file:///android_asset/" + getResources().getString(R.string.flight_school_help);
    }

    @Override
    public boolean shouldShowBackButton() {

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run first, since it sets the content view that the buttons below are looked up in.
        super.onCreate(savedInstanceState);

        ((LinearLayout) findViewById(R.id.link_buttons)).setVisibility(View.VISIBLE);
        Button startButton = (Button) findViewById(R.id.btn_link);
        startButton.setVisibility(View.VISIBLE);
        startButton.setText(getText(R.string.flight_school_start));
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                chooseControllerAndFly(v.getDisplay());
            }

        });
        // Only the start button is offered; the second link slot stays hidden.
        Button link2Button = (Button) findViewById(R.id.btn_link2);
        link2Button.setVisibility(View.GONE);

    }

    private void chooseControllerAndFly(final Display display) {

        // With no known controller there is nothing to ask, so the flight starts without one.
        if (MainActivity.getGameControllerIds().size() > 0) {
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.flight_school_game_controller))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog, final int id) {

                            startFlight(display, true);

                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog, final int id) {

                            startFlight(display, false);

                        }
                    }).show();
        }
        else {
            startFlight(display, false);
        }
    }

    private void startFlight(Display display, boolean useGameController) {

        // The settings are written before goFly so the flight starts with them.
        MainActivity.getModel(this).getConfiguration().setUseVrGoggles(false);
        MainActivity.getModel(this).getConfiguration().setUseGameController(useGameController);
        MainActivity.goFly(this, display, true);
    }
}
