/*
 * Flies the aircraft straight from a game controller. Motion events are written into the shared
 * SparkControllerData, and once the aircraft confirms virtual stick mode, a 200 ms StickSendTask
 * scales those values and sends them. Releasing the right trigger starts takeoff and landing in
 * turn. start and stop drive the mode, and stop also zeroes the values and cancels the timer.
 */
package com.sydaro.droneflight.views.flightscreen.virtualstick;

import android.view.InputDevice;
import android.view.MotionEvent;

import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.SparkControllerData;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.views.flightscreen.flightschoolcontrols.FlightSchoolController;

import dji.common.error.DJIError;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VirtualStickController {

  private static final Logger logger = LoggerFactory.getLogger(VirtualStickController.class);

  private Timer timer;
  private StickSendTask sendTask;

  private FlightController flightController;

  private float pitch;
  private float roll;
  private float yaw;
  private float throttle;

  private InputDevice inputDevice;
  private Stage messenger;
  /**
   * Chooses what the next trigger release does; it starts false, so the first release takes off.
   */
  private boolean landing;

  private FlightData flightDataSource;

  /**
   * Tracks the trigger between events so that an action fires once per release, not on every
   * event.
   */
  private boolean buttonHeld;

  /**
   * Volatile because the enable callback reads it on another thread; a stop before that callback
   * keeps the timer from starting.
   */
  private volatile boolean stickRequested;

  /**
   * Toasts go to the stage (which also says whether a game controller is used).
   */
  public VirtualStickController(FlightController flightController, Stage messenger, FlightData flightDataSource) {
    this.flightController = flightController;
    this.messenger = messenger;
    this.flightDataSource = flightDataSource;
  }

  /**
   * Enables virtual stick mode; once the aircraft has accepted it, the sticks are sent every 200 ms.
   */
  public void start() {
    setVirtualStickActive(true);
  }

  public void  stop() {
    // The timer is cancelled at once, whatever the disable callback later reports.
    setVirtualStickActive(false);
    resetStickValues();
  }

  public boolean onMotionEvent(MotionEvent event) {
    boolean result = false;
    if(messenger.isUseGameController()) {
      handleStickInput(event, -1);
      result = true;
    }
    return result;
  }

  private void handleStickInput(MotionEvent event, int index) {

    if(null == inputDevice) {
      inputDevice = event.getDevice();
    }
    // Unlike readSticks in FlightSchoolController, values here are stored without clamping.
    float xLeft = FlightSchoolController.getAxisValue(event, inputDevice, MotionEvent.AXIS_X, index);
    float yLeft = -FlightSchoolController.getAxisValue(event, inputDevice, MotionEvent.AXIS_Y, index);
    float xRight = FlightSchoolController.getAxisValue(event, inputDevice, MotionEvent.AXIS_Z, index);
    float yRight = -FlightSchoolController.getAxisValue(event, inputDevice, MotionEvent.AXIS_RZ, index);
    float hat = -FlightSchoolController.getAxisValue(event, inputDevice, MotionEvent.AXIS_HAT_Y, index);
    boolean leftTrigger = 0.0f != FlightSchoolController.getAxisValue(event, inputDevice, MotionEvent.AXIS_BRAKE, index);
    boolean rightTrigger = 0.0f != FlightSchoolController.getAxisValue(event, inputDevice, MotionEvent.AXIS_GAS, index);

    SparkControllerData controlData = SparkControllerData.getSparkControllerData();
    controlData.setLeftLeftRightCurrent((double)xLeft);
    controlData.setLeftUpDownCurrent((double)yLeft);
    controlData.setRightLeftRightCurrent((double)xRight);
    controlData.setRightUpDownCurrent((double)yRight);
    controlData.setRightButtonDown(rightTrigger || hat < -0.1);
    controlData.setLeftButtonDown(leftTrigger || hat > 0.1);

    // releasing the right trigger toggles between take off and landing
    if(rightTrigger && !buttonHeld) {
      buttonHeld = true;
    }
    else if(!rightTrigger && buttonHeld) {
      buttonHeld = false;
      if(!landing) {
        messenger.setToastMessageValue("Take off...");
        flightController.startTakeoff(new CommonCallbacks.CompletionCallback() {
          @Override
          public void onResult(DJIError error) {

          }
        });
      }
      else {
        messenger.setToastMessageValue("Land...");
        flightController.startLanding(new CommonCallbacks.CompletionCallback() {
          @Override
          public void onResult(DJIError error) {

          }
        });
      }

      // Flips whatever the command's outcome, since the callbacks ignore errors.
      landing = !landing;
    }
  }

  private void setVirtualStickActive(boolean active) {
    stickRequested = active;
    if(null != flightController) {
      if(active) {
        logger.warn("...... activate");
        flightController.setVirtualStickModeEnabled(true, new CommonCallbacks.CompletionCallback() {
          @Override
          public void onResult(DJIError djiError) {
            logger.warn("...... " + djiError);
            if(null != djiError) {
              messenger.setToastMessageValue("stick error -> " + djiError.getDescription());

            }
            else {
              messenger.setToastMessageValue("gamepad control enabled");
              // The sending timer starts only after the aircraft has accepted virtual stick mode,
              // and only if no timer exists and start is still wanted.
              flightController.setVirtualStickAdvancedModeEnabled(true);
              if (null == timer && stickRequested) {
                sendTask = new StickSendTask();
                timer = new Timer();
                timer.schedule(sendTask, 100, 200);
              }
            }
          }
        });
      }
      else {
        logger.warn("...... deactivate");
        flightController.setVirtualStickModeEnabled(false, new CommonCallbacks.CompletionCallback() {
          @Override
          public void onResult(DJIError djiError) {
            if(null != djiError) {
              messenger.setToastMessageValue("cannot disable virtual stick mode");
            }
          }
        });
      }
    }
  }

  /**
   * Scales the latest stored sticks: yaw is 3 × left X, throttle 2 × left Y, pitch 4 × right X and
   * roll 4 × right Y, so a full right X of 1.0 gives pitch 4.0.
   */
  private void updateStickValues() {
    SparkControllerData controlData = SparkControllerData.getSparkControllerData();

    double leftLeftRight = controlData.getLeftLeftRightCurrent();
    double leftUpDown = controlData.getLeftUpDownCurrent();
    double rightLeftRight = controlData.getRightLeftRightCurrent() * 0.4f;
    double rightUpDown = controlData.getRightUpDownCurrent() * 0.4f;

    yaw = (float)(leftLeftRight * 3.0f);
    throttle = (float)(2.0f * leftUpDown);
    pitch = (float)(10.0f * rightLeftRight);
    roll = (float)(rightUpDown * 10.0f);
  }

  private void resetStickValues() {
    pitch = 0;
    roll = 0;
    yaw = 0;
    throttle = 0;
    if(null != timer) {
      sendTask.cancel();
      sendTask = null;
      timer.cancel();
      timer.purge();
      timer = null;
    }
  }

  class StickSendTask extends TimerTask {

    /**
     * Skips ticks until the previous send's callback clears it, so one command at most is in
     * flight.
     */
    private boolean busy;

    @Override
    public void run() {

      if(null != flightController && !busy) {
        busy = true;
        // read sticks and send them to the drone

        updateStickValues();

        // Shows the values being sent as a toast on every tick.
        messenger.setToastMessageValue("task - " + roll + " " + pitch + " " + yaw + " " + throttle);

        flightController.sendVirtualStickFlightControlData(new FlightControlData(pitch, roll, yaw, throttle), new CommonCallbacks.CompletionCallback() {
          @Override
          public void onResult(DJIError djiError) {
            busy = false;
          }
        });
      }
    }
  }


}
