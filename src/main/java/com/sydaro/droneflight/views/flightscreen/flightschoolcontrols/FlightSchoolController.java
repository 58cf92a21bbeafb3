/*
 * Turns the student's stick input, from a game controller or the on-screen controls, into
 * virtual-stick commands for the aircraft. Each axis is limited by a maximum learned from the
 * instructor's remote controller, and the instructor's own stick wins whenever it is deflected
 * further. All shared state lives in FlightSchoolData: readSticks and the views write student
 * values, onHardwareState writes instructor values and maxima, and advanceState, requestControl
 * and releaseControl move the mode flags. Flag events reach updateStickInputs, which either starts
 * a 200 ms FlightSchoolTask or tears it down and turns virtual stick mode off.
 */
package com.sydaro.droneflight.views.flightscreen.flightschoolcontrols;

import android.view.InputDevice;
import android.view.MotionEvent;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.FlightSchoolData;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.views.flightscreen.StereoViewActivity;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;

import dji.common.error.DJIError;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.remotecontroller.HardwareState;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;

import java.util.Timer;
import java.util.TimerTask;

public class FlightSchoolController {

  /**
   * Hover task; it is non-null exactly while timerForStick is, since stopTasks creates both and
   * stopIdleTask clears both.
   */
  private IdleTask idleTask;
  private FlightSchoolController.FlightSchoolTask task;
  private StereoViewActivity activity;
  /**
   * Non-null only while FlightSchoolTask is scheduled, so it also serves as the flag that student
   * sticks are being sent.
   */
  private Timer timer;
  private Timer timerForStick;
  /**
   * Last computed virtual-stick values: updateStickInputs writes them and FlightSchoolTask reads
   * them on the timer thread.
   */
  private float pitchInput;
  private float rollInput;
  private float yawInput;
  private float throttleInput;
  private FlightController flightController;

  private DroneFlightModel appContext;
  private FlightData flightDataSource;

  /**
   * Cached from the first motion event, so later events are read with that device's motion ranges.
   */
  private InputDevice inputDevice;

  private Stage messenger;

  public FlightSchoolController(StereoViewActivity activity, FlightController flightController, DroneFlightModel appContext, FlightData flightDataSource) {
    this.activity = activity;
    this.flightController = flightController;
    this.appContext = appContext;
    this.messenger = appContext.getStage();
    this.flightDataSource = flightDataSource;
  }

  /**
   * Starts from a known state: inputs zeroed and virtual stick mode off if sticks had been sent.
   */
  public void onStart() {
    onStop();
  }

  /**
   * Stops every task and hands the sticks back to the remote controller (virtual stick mode off).
   */
  public void onStop() {
    updateStickInputs(null, true, false);
  }

  public void startFlightSchool() {
    // Same teardown as onStop; sending starts only later, when onStateChanged sees all three mode
    // flags set.
    updateStickInputs(null, true, false);
  }

  /**
   * Mode-flag events rerun updateStickInputs, which starts or stops sending; button events count
   * only while the student has control.
   */
  public void onStateChanged(ModelEvent modelEvent) {

    if(modelEvent.getName() == "flightSchoolModeConfigured"
      || modelEvent.getName() == "flightSchoolStudentHasControl"
      || modelEvent.getName() == "inFlightSchoolMode") {

      updateStickInputs(modelEvent, false, false);
    }

    if(flightDataSource.getFlightSchoolData().isFlightSchoolStudentHasControl()) {
      if (modelEvent.getName() == "leftButtonDown"
        || modelEvent.getName() == "rightButtonDown") {
        handleButtonPress();
      }
    }
  }

  /**
   * The student's button stops the student's sticks: the aircraft hovers (the idle task sends
   * centred sticks) while the button is held, and lands first when land is true.
   */
  private synchronized void stopTasks(boolean land) {
    // The student task is stopped first so it sends nothing more, and a hover timer is made only
    // if none exists, so repeated button events while held don't stack timers.
    stopStickTask();
    if (null == timerForStick) {
      idleTask = new IdleTask();
      idleTask.active = true;
      timerForStick = new Timer();
      timerForStick.schedule(idleTask, 0, 200);
    }
    if (land) {
      // The landing result is not observed; the idle task keeps sending centred sticks meanwhile.
      flightController.startLanding(null);
    }
  }

  /**
   * Stops sending the student's sticks; once the timer is null this does nothing.
   */
  private synchronized void stopStickTask() {
    if (timer != null) {
      task.cancel();
      task = null;
      timer.cancel();
      timer.purge();
      timer = null;
    }
  }

  private synchronized void stopIdleTask() {
    if (null != timerForStick) {
      idleTask.cancel();
      timerForStick.cancel();
      timerForStick.purge();
      idleTask = null;
      timerForStick = null;
    }
  }

  /**
   * The left button wins when both are down. With neither down, the idle task is stopped and the
   * student's sticks apply again.
   */
  private void handleButtonPress() {
    FlightSchoolData flightSchoolData = flightDataSource.getFlightSchoolData();
    if(flightSchoolData.isLeftButtonDown()) {
      stopTasks(false);
    }
    else if (flightSchoolData.isRightButtonDown()) {
      stopTasks(true);
    }
    else {
      // The idle timer must be gone first, because updateStickInputs starts the student timer only
      // when both timers are null.
      stopIdleTask();
      updateStickInputs(null, false, false);
    }
  }

  /**
   * With inactive true the teardown branch always runs, even outside flight school mode.
   */
  private synchronized void updateStickInputs(ModelEvent modelEvent, boolean inactive, boolean streamToCamera) {

    // Returns early without a flight controller, or outside flight school mode unless inactive is
    // asked for, leaving the previous inputs unchanged.
    if ((!inactive && !appContext.getStage().isFlightSchool()) || flightController == null) {
      return;
    }

    FlightSchoolData flightSchoolData = flightDataSource.getFlightSchoolData();

    checkState(modelEvent, inactive, flightSchoolData);

    // All three flags must hold; losing any one of them, for example through advanceState taking
    // control back, sends the next call into the teardown branch.
    boolean isActive = !inactive && flightSchoolData.isInFlightSchoolMode() && flightSchoolData.isFlightSchoolModeConfigured() && flightSchoolData.isFlightSchoolStudentHasControl();

    if (isActive) {
      // update stick values

      double leftLeftRightMax = flightSchoolData.getLeftLeftRightMaxValue();
      double leftUpDownMax = flightSchoolData.getLeftUpDownMaxValue();
      double rightLeftRightMax = flightSchoolData.getRightLeftRightMaxValue();
      double rightUpDownMax = flightSchoolData.getRightUpDownMaxValue();

      // Student values in [-1, 1] are scaled by the axis maximum, and the right stick also by 0.4:
      // a full right deflection of 1.0 with maximum 0.5 gives 1.0 × 0.4 × 0.5 = 0.2.
      double leftLeftRight = flightSchoolData.getLeftLeftRightCurrentValue() * leftLeftRightMax;
      double leftUpDown = flightSchoolData.getLeftUpDownCurrentValue() * leftUpDownMax;
      double rightLeftRight = flightSchoolData.getRightLeftRightCurrentValue() * 0.4f * rightLeftRightMax;
      double rightUpDown = 0.4f * flightSchoolData.getRightUpDownCurrentValue() * rightUpDownMax;

      // use the stick value when the axis has no limit or the stick value exceeds the limited student value
      double leftLeftRightStick = flightSchoolData.getLeftLeftRightStickCurrentValue();
      // Example: maximum 0.5, student 1.0 gives 0.5; an instructor stick at 0.8 beats it because
      // 0.5 < 0.8. A maximum of 0 means the instructor never moved that axis, so only the
      // instructor's stick counts.
      yawInput = (float)(leftLeftRightMax == 0.0 || Math.abs(leftLeftRight) < Math.abs(leftLeftRightStick) ? leftLeftRightStick : leftLeftRight);

      double leftUpDownStick = flightSchoolData.getLeftUpDownStickCurrentValue();
      throttleInput = (float)(leftUpDownMax == 0.0 || Math.abs(leftUpDown) < Math.abs(leftUpDownStick) ? leftUpDownStick : leftUpDown);

      double rightLeftRightStick =  flightSchoolData.getRightLeftRightStickCurrentValue();
      rollInput = (float)(rightLeftRightMax == 0.0 || Math.abs(rightLeftRight) < Math.abs(rightLeftRightStick) ? rightLeftRightStick : rightLeftRight);

      double rightUpDownStick =  flightSchoolData.getRightUpDownStickCurrentValue();
      pitchInput = (float)(rightUpDownMax == 0.0 || Math.abs(rightUpDown) < Math.abs(rightUpDownStick) ? rightUpDownStick : rightUpDown);

      // while the student has control the inputs go to the aircraft as virtual sticks every 200 ms
      if (timer == null && timerForStick == null) {
        flightController.setVirtualStickModeEnabled(true, null);
        task = new FlightSchoolTask();
        task.outer = this;
        timer = new Timer();
        timer.schedule(task, 100, 200);
      }
    } else {
      // Zeroes all four inputs and tears down both timers; if sticks were being sent, the remote
      // controller's sticks fly the aircraft again.
      boolean sticksSent = timer != null || timerForStick != null;
      stopIdleTask();

      rollInput = 0;
      pitchInput = 0;
      yawInput = 0;
      throttleInput = 0;

      stopStickTask();
      if (sticksSent) {
        flightController.setVirtualStickModeEnabled(false, null);
      }
    }
  }

  /**
   * The event counts as consumed only when the stage says a game controller is in use.
   */
  public boolean onMotionEvent(MotionEvent event) {
    boolean result = false;
    if(messenger.isUseGameController()) {
      readSticks(event, -1);
      result = true;
    }
    return result;
  }

  /**
   * Index -1 reads the current sample; any other index reads that historical sample.
   */
  private void readSticks(MotionEvent event, int index) {

    if(null == inputDevice) {
      inputDevice = event.getDevice();
    }
    float xLeft = getAxisValue(event, inputDevice, MotionEvent.AXIS_X, index);
    // Android reports stick-up as negative, so Y axes are negated to make up positive.
    float yLeft = -getAxisValue(event, inputDevice, MotionEvent.AXIS_Y, index);
    float xRight = getAxisValue(event, inputDevice, MotionEvent.AXIS_Z, index);
    float yRight = -getAxisValue(event, inputDevice, MotionEvent.AXIS_RZ, index);
    float hat = -getAxisValue(event, inputDevice, MotionEvent.AXIS_HAT_Y, index);

    // Sticks are clamped to [-1, 1] before they are stored.
    if(xLeft > 1.0f)
      xLeft = 1.0f;
    if(xLeft < -1.0f)
      xLeft = -1.0f;
    if(yLeft > 1.0f)
      yLeft = 1.0f;
    if(yLeft < -1.0f)
      yLeft = -1.0f;

    if(xRight > 1.0f)
      xRight = 1.0f;
    if(xRight < -1.0f)
      xRight = -1.0f;

    if(yRight > 1.0f)
      yRight = 1.0f;
    if(yRight < -1.0f)
      yRight = -1.0f;

    // Any trigger value outside the flat zone counts as pressed.
    boolean leftTrigger = 0.0f != getAxisValue(event, inputDevice, MotionEvent.AXIS_BRAKE, index);
    boolean rightTrigger = 0.0f != getAxisValue(event, inputDevice, MotionEvent.AXIS_GAS, index);

    FlightSchoolData flightSchoolData = flightDataSource.getFlightSchoolData();
    flightSchoolData.setLeftLeftRightCurrentValue((double)xLeft);
    flightSchoolData.setLeftUpDownCurrentValue((double)yLeft);
    flightSchoolData.setRightLeftRightCurrentValue((double)xRight);
    flightSchoolData.setRightUpDownCurrentValue((double)yRight);
    // The negated hat puts d-pad down below -0.1 as the right button and d-pad up above 0.1 as the
    // left button.
    flightSchoolData.setRightButtonDownValue(rightTrigger || hat < -0.1);
    flightSchoolData.setLeftButtonDownValue(leftTrigger || hat > 0.1);
  }

  /**
   * Returns 0 when the device has no range for this axis on the event's source, or when the value
   * lies within the flat dead zone: with flat 0.05, 0.03 gives 0 and 0.2 gives 0.2.
   */
  public static float getAxisValue(MotionEvent event, InputDevice device, int axis, int historyPos) {
    InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());

    if(null != range) {
      float flat = range.getFlat();
      float value = historyPos < 0 ? event.getAxisValue(axis)
        : event.getHistoricalAxisValue(axis, historyPos);

      if (Math.abs(value) > flat) {
        return value;
      }
    }
    return 0;
  }

  /**
   * The result is shown as a toast; with no flight controller only a toast is shown.
   */
  public void takeOff() {
    if(null == flightController) {
      appContext.getStage().setToastMessageValue("no flight controller");
    }
    else {
      flightController.startTakeoff(new CommonCallbacks.CompletionCallback() {
        @Override
        public void onResult(DJIError djiError) {
          if(djiError != null) {
            appContext.getStage().setToastMessageValue(activity.getString(R.string.flight_take_off_failed));
          }
          else {
            appContext.getStage().setToastMessageValue(activity.getString(R.string.flight_take_off));
          }
        }
      });
    }
  }

  private void checkState(ModelEvent modelEvent, boolean inactive, FlightSchoolData flightSchoolData) {
    // check to see if the student has control
    boolean active = modelEvent != null && modelEvent.getName() == "flightSchoolStudentHasControl";
    if(!active && inactive) {
    }
  }

  /**
   * Grants control only in flight school mode, once configured, with the home position locked or
   * skipped and the motors on or the aircraft flying; the outcome shows only in the control flag.
   */
  public boolean requestControl() {
    FlightSchoolData flightSchoolData = flightDataSource.getFlightSchoolData();
    if(flightSchoolData.isInFlightSchoolMode()) {
      boolean okToFly = flightDataSource.isHomeLocked() || flightDataSource.isHomeLockSkipped();
      if(okToFly && (flightSchoolData.isFlightSchoolModeConfigured())) {
        if(flightDataSource.isMotorsOn() || flightDataSource.isFlying()) {
          flightSchoolData.setFlightSchoolStudentHasControl(true);
        }
      }
    }
    return false;
  }

  /**
   * A first call while configured drops student control and the configured flag; a second call
   * clears the four maxima so onHardwareState can teach them again.
   */
  public boolean releaseControl() {
    FlightSchoolData flightSchoolData = flightDataSource.getFlightSchoolData();
    if(flightSchoolData.isInFlightSchoolMode()) {
      if(flightSchoolData.isFlightSchoolModeConfigured()) {
        flightSchoolData.setFlightSchoolStudentHasControl(false);
        flightSchoolData.setFlightSchoolModeConfigured(false);
      } else {
        flightSchoolData.setLeftUpDownMaxValue(0);
        flightSchoolData.setLeftLeftRightMaxValue(0);
        flightSchoolData.setRightUpDownMaxValue(0);
        flightSchoolData.setRightLeftRightMaxValue(0);
      }
      return true;
    }
    return false;
  }

  /**
   * Each call takes at most one step: configure, skip the home lock, take off, then take control
   * back; it returns false outside flight school mode or when no step applies.
   */
  public boolean advanceState() {
    FlightSchoolData flightSchoolData = flightDataSource.getFlightSchoolData();
    if(flightSchoolData.isInFlightSchoolMode()) {
      // transition states

      if (!flightSchoolData.isFlightSchoolModeConfigured()) {
        // transition from not configured to configured
        // has all the axes been set up?
        boolean leftRightTestCases = flightSchoolData.getRightUpDownMaxValue() == 0 &&
          flightSchoolData.getRightLeftRightMaxValue() == 0 && flightSchoolData.getLeftLeftRightMaxValue() == 0 && flightSchoolData.getLeftUpDownMaxValue() == 0;

        if(leftRightTestCases) {
          appContext.getStage().setToastMessageValue(activity.getString(R.string.flight_school_not_configured));
        }
        else {
          flightSchoolData.setFlightSchoolModeConfigured(true);
        }
        return true;
      }

      if(!flightDataSource.isHomeLocked() && !flightDataSource.isHomeLockSkipped()) {
        flightDataSource.setHomeLockSkipped(true);
        return true;
      }

      // transition configured to take off
      if(!flightDataSource.isMotorsOn() && !flightDataSource.isFlying()) {
        takeOff();
        return true;
      }
      // take control back from the student
      if(flightSchoolData.isFlightSchoolStudentHasControl()) {
        flightSchoolData.setFlightSchoolStudentHasControl(false);
        return true;
      }
    }
    return false;
  }

  /**
   * The instructor's remote controller sticks (-660..660) become the stick values in [-1, 1]. Until
   * flight school is configured, each axis limit grows to the largest deflection the instructor
   * shows.
   */
  public void onHardwareState(HardwareState stickState) {
    FlightSchoolData flightSchoolData = flightDataSource.getFlightSchoolData();
    // Example: a horizontal position of 330 gives 330 / 660 = 0.5.
    double leftLeftRight = stickState.getLeftStick().getHorizontalPosition() / 660.0;
    double leftUpDown = stickState.getLeftStick().getVerticalPosition() / 660.0;
    double rightLeftRight = stickState.getRightStick().getHorizontalPosition() / 660.0;
    double rightUpDown = stickState.getRightStick().getVerticalPosition() / 660.0;
    // Each stick value keeps one wrapper, which is made on first use and updated in place
    // afterwards.
    flightSchoolData.setLeftLeftRightStickCurrent(stick(flightSchoolData.getLeftLeftRightStickCurrent(), flightSchoolData, leftLeftRight));
    flightSchoolData.setLeftUpDownStickCurrent(stick(flightSchoolData.getLeftUpDownStickCurrent(), flightSchoolData, leftUpDown));
    flightSchoolData.setRightLeftRightStickCurrent(stick(flightSchoolData.getRightLeftRightStickCurrent(), flightSchoolData, rightLeftRight));
    flightSchoolData.setRightUpDownStickCurrent(stick(flightSchoolData.getRightUpDownStickCurrent(), flightSchoolData, rightUpDown));
    // Maxima only grow and are frozen once flight school is configured.
    if (!flightSchoolData.isFlightSchoolModeConfigured()) {
      flightSchoolData.setLeftLeftRightMaxValue(Math.max(flightSchoolData.getLeftLeftRightMaxValue(), Math.abs(leftLeftRight)));
      flightSchoolData.setLeftUpDownMaxValue(Math.max(flightSchoolData.getLeftUpDownMaxValue(), Math.abs(leftUpDown)));
      flightSchoolData.setRightLeftRightMaxValue(Math.max(flightSchoolData.getRightLeftRightMaxValue(), Math.abs(rightLeftRight)));
      flightSchoolData.setRightUpDownMaxValue(Math.max(flightSchoolData.getRightUpDownMaxValue(), Math.abs(rightUpDown)));
    }
  }

  /**
   * Makes the wrapper with parent as its owner on first use, otherwise just sets its value.
   */
  private static DoubleWrapper stick(DoubleWrapper current, FlightSchoolData parent, double value) {
    if (current == null) {
      return new DoubleWrapper(parent, value);
    }
    current.setValue(value);
    return current;
  }

  /**
   * Runs on the Timer thread; outer is set right after construction, before scheduling.
   */
  class FlightSchoolTask extends TimerTask {
    FlightSchoolController outer;

    private boolean running;

    @Override
    public void run() {

      if (null != outer.flightController) {

        // Ticks that come while the previous send still awaits its callback are skipped, so one
        // command at most is in flight.
        if(!running) {
          running = true;

          // recompute the stick inputs and send them; the next run waits for the answer
          outer.updateStickInputs(null, false, false);
          outer.flightController.sendVirtualStickFlightControlData(new FlightControlData(outer.pitchInput, outer.rollInput, outer.yawInput, outer.throttleInput), new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
              running = false;
            }
          });
        }
      }
    }
  }

  /**
   * Scheduled every 200 ms with no delay by stopTasks.
   */
  class IdleTask extends TimerTask {

    private boolean active;

    /**
     * Holds the aircraft in a hover: centred sticks.
     */
    @Override
    public void run() {
      if (active) {
        flightController.sendVirtualStickFlightControlData(new FlightControlData(0, 0, 0, 0), null);
      }
    }
  }
}
