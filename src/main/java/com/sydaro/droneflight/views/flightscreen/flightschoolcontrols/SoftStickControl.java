/*
 * Shows a 150×150 on-screen joystick that writes the student's left or right stick values into
 * FlightSchoolData, as its display config chooses, after a centre dead zone is cut out and the
 * rest rescaled.
 */
package com.sydaro.droneflight.views.flightscreen.flightschoolcontrols;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import com.dji.sdk.sample.internal.utils.OnScreenJoystick;
import com.dji.sdk.sample.internal.utils.OnScreenJoystickListener;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.data.flight.FlightSchoolData;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.AbstractTelemetryView;

public class SoftStickControl extends AbstractTelemetryView {

  private OnScreenJoystick joystick;

  public SoftStickControl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public String getShortDescription() {
    return getContext().getString(R.string.flight_school_sticks);
  }

  @Override
  public Point getViewSize() {
    return new Point(150, 150);
  }

  @Override
  public void updateDisplay() {

    // The listener is attached once, on the first updateDisplay.
    if (null != joystick) {
      return;
    }

    joystick = (OnScreenJoystick) findViewById(R.id.directionJoystick);
    joystick.setJoystickListener(new OnScreenJoystickListener() {
      @Override
      public void onTouch(OnScreenJoystick joystick, float pX, float pY) {

        onJoystick(pX, pY);
      }
    });
  }

  /**
   * Positions with magnitude below 0.2 become 0; the rest are moved 0.2 toward zero and divided by
   * 0.8, so 0.6 gives 0.5 and -1 stays -1.
   */
  private void onJoystick(float pX, float pY) {
    float movedX;
    if (Math.abs(pX) < 0.2) {
      movedX = 0;
    } else {
      if (pX < 0) {
        movedX = (pX + 0.2f) / 0.8f;
      } else {
        movedX = (pX - 0.2f) / 0.8f;
      }
    }

    // restrict the range into +/- 1
    float movedY;
    if (Math.abs(pY) < 0.2) {
      movedY = 0;
    } else {
      if (pY < 0) {
        movedY = (pY + 0.2f) / 0.8f;
      } else {
        movedY = (pY - 0.2f) / 0.8f;
      }

    }

    // The config is read on every touch, so the chosen stick follows any change to it.
    com.sydaro.droneflight.display.control.SoftStickControl displayConfig = (com.sydaro.droneflight.display.control.SoftStickControl)getDisplayConfig();
    FlightSchoolData flightSchoolData = getFlightData().getFlightSchoolData();
    if(displayConfig.getLeftStickValue()) {
      flightSchoolData.setLeftLeftRightCurrentValue((double) movedX);
      flightSchoolData.setLeftUpDownCurrentValue((double) movedY);
    }
    else {
      flightSchoolData.setRightLeftRightCurrentValue((double) movedX);
      flightSchoolData.setRightUpDownCurrentValue((double) movedY);
    }
  }
}
