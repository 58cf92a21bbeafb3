package com.sydaro.droneflight.views.flightscreen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sydaro.droneflight.settings.BluetoothControllerSettings;
import com.sydaro.droneflight.settings.Configuration2;

/**
 * This class manages the processing of MotionEvent and KeyEvent and is mainly used in catching bluetooth Key presses to
 * trigger Photo capture and camera start/stop.<br>
 * Flow of triggering a KeyEvent is as follows:
 * <ol>
 * <li>Triggering the configuration dialog in {@link StereoViewActivity} if controller is not configured</li>
 * <li>Retrieving a relevant Key if controller is configured</li>
 * <li>Swallowing Key Events while the controller keys are being configured</li>
 * <li>Marking the controller as configured after configuration is done</li>
 * </ol>
 * 
 */
public class FlightKeyHandler {

    /**
     * BluetoothControllerSettings is read fresh on each event and may be null, in which case no
     * key is swallowed.
     */
    private Configuration2 controls;

    private StereoViewActivity activity;

    public FlightKeyHandler(final Configuration2 controls, final StereoViewActivity activity) {

        this.controls = controls;
        this.activity = activity;
    }

    /**
     * Step 0 cancels any configuration in progress. The configured flag and stored key codes are
     * left unchanged.
     */
    public void resetControls() {

        BluetoothControllerSettings bt = controls.getBluetoothControllerSettings();
        if (bt != null) {
            bt.setConfigStep(0);
        }

    }

    /**
     * The handling of catching a MotionEvent. Motion events are never swallowed.
     * 
     * @param event
     *            {@link MotionEvent} triggered by bluetooth controller
     * @return always false
     */
    public boolean handleMotionEvent(MotionEvent event) {

        return false;
    }

    /**
     * The handling of catching a KeyEvent and "swallowing it" depending on the status of the KeyEvent. Please refer to
     * the documentation above {@link FlightKeyHandler}
     * 
     * @param event
     *            {@link KeyEvent} triggered by bluetooth controller
     * @return true whether {@link KeyEvent} should be swallowed
     */
    public boolean handleKeyEvent(KeyEvent event) {

        boolean result = false;

        // Only key-up events act, so each press is handled once. Back is excluded so it is never
        // swallowed, and key-down events always return false.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {

            BluetoothControllerSettings bt = controls.getBluetoothControllerSettings();
            if (bt != null) {
                // While the controller is unconfigured and idle, any key opens the configuration
                // dialog and is consumed.
                if (!bt.isConfigured() && bt.getConfigStep() == 0) {
                    // Show dialog to configure Photo capture and capture Video
                    StereoViewActivity.enableDisplay(controls);
                    result = true;
                }
                else {
                    // When idle and configured, only the photo and video keys are swallowed. Other
                    // keys pass through.
                    if (bt.getConfigStep() == 0) {

                        if (bt.isConfigured()) {
                            if (event.getKeyCode() == bt.getTakePhotoKeyCode()) {
                                activity.shootPhoto();
                                result = true;
                            }
                            else if (event.getKeyCode() == bt.getRecordVideoKeyCode()) {
                                activity.startRecording();
                                result = true;
                            }
                        }
                    }
                    else if (bt.getConfigStep() == 1) {
                        // Step 1 stores the first key pressed as the photo key.
                        bt.setTakePhotoKeyCode(event.getKeyCode());
                        bt.setConfigStep(2);
                        result = true;
                    }
                    else if (bt.getConfigStep() == 2) {
                        // Pressing the photo key again at step 2 is ignored and returns false. The
                        // step stays 2 until a different key is pressed.
                        if (bt.getTakePhotoKeyCode() != event.getKeyCode()) {

                            bt.setRecordVideoKeyCode(event.getKeyCode());
                            bt.setConfigStep(0);
                            bt.setConfigured(true);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

}
