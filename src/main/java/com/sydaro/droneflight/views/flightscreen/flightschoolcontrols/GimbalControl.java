/*
 * Shows a 75×50 on-screen button that stands in for the student's left or right flight school
 * button, as its GimbalControl2 display config chooses. A press sets that button's down flag in
 * FlightSchoolData and a release or cancel clears it; FlightSchoolController reads these flags.
 */
package com.sydaro.droneflight.views.flightscreen.flightschoolcontrols;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.data.flight.FlightSchoolData;
import com.sydaro.droneflight.display.control.GimbalControl2;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.AbstractTelemetryView;

public class GimbalControl extends AbstractTelemetryView {

  private ImageView imageView;

  public GimbalControl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public String getShortDescription() {
    // This view has no short description.
    return null;
  }

  @Override
  public Point getViewSize() {
    return new Point(75,50);
  }

  @Override
  public void updateDisplay() {
    // Setup runs only on the first updateDisplay; later calls do nothing, so the left/right choice
    // is fixed from then on.
    if(null == imageView) {
      imageView = findViewById(R.id.gimbal_control);
      final GimbalControl2 config = (GimbalControl2) getDisplayConfig();

      // The left button shows the up image and the right button the down image.
      if(config.getLeftControlValue()) {
        imageView.setImageResource(R.drawable.gimbal_up);
      }
      else {
        imageView.setImageResource(R.drawable.gimbal_down);
      }
      imageView.setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          FlightSchoolData flightSchoolData =
            getFlightData().getFlightSchoolData();
          // Only down, up and cancel change the button state; move leaves it as it was.
          // Returning true keeps the gesture on this view so the up event arrives.
          if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if(config.getLeftControlValue()) {
              flightSchoolData.setLeftButtonDownValue(true);
            }
            else {
              flightSchoolData.setRightButtonDownValue(true);
            }
          }
          else if(event.getAction() == MotionEvent.ACTION_UP
            || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if(config.getLeftControlValue()) {
              flightSchoolData.setLeftButtonDownValue(false);
            }
            else {
              flightSchoolData.setRightButtonDownValue(false);
            }
          }
          return true;
        }
      });
    }
  }
}
