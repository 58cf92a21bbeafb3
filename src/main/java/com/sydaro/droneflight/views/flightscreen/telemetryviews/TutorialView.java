/*
 * Picks one hint, an image and a text, for a telemetry panel on each display update by walking a
 * fixed priority chain. The chain runs from the video-resolution prompt, layout-editing hints and
 * Bluetooth controller steps, through trial expiry, switch-on and flight school, to camera and
 * flight hints. If none applies, the panel is hidden. Each helper writes into the shared mainImage
 * and mainText and returns true when it applies, so updateDisplay stops at the first one that
 * does. Tutorial progress lives in TutorialDisplay counters, which onSettingChanged advances as
 * the smartphone camera is switched on and off, and several hints compare stored millisecond times
 * against the clock with a 2.5-second window.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.FlightSchoolData;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.TutorialDisplay;
import com.sydaro.droneflight.settings.BluetoothControllerSettings;
import com.sydaro.droneflight.views.flightscreen.StereoViewActivity;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;

public class TutorialView extends AbstractTelemetryView {

    /**
     * Resolved lazily in updateDisplay and written by every hint helper, so updateDisplay must
     * have run before any helper touches them.
     */
    private ImageView mainImage;
    private TextView mainText;

    /**
     * These extra images and subtitles only serve the flight-school stick-configuration screen and
     * are looked up lazily in showFlightSchoolHint.
     */
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView fourthImage;
    private LinearLayout subtitleLayout;
    private TextView mainSubtitle;
    private TextView secondSubtitle;
    private TextView thirdSubtitle;
    private TextView fourthSubtitle;

    public TutorialView(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    @Override
    public String getShortDescription() {
        return getContext().getString(R.string.tutorial_short);
    }

    @Override
    public void updateDisplay()
    {
        // Lookups are cached after the first call; the chain below dereferences both views without
        // null checks.
        if (mainImage == null) {
            mainImage = (ImageView) findViewById(R.id.tutorial_image);
        }
        if (mainText == null) {
            mainText = (TextView) findViewById(R.id.tutorial_text);
        }

        // Text height is an eighth of the measured view height, e.g. a 150 px tall view gives
        // 18.75 px text. Size and line limit are reset on every update because the flight-school
        // branch shrinks the text to a twelfth and several helpers raise the line limit.
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMeasuredHeight() / 8.0f);
        mainText.setMaxLines(3);

        // The display config holds the tutorial counters and timestamps that decide which camera
        // and flight hints are still pending.
        final TutorialDisplay tutorialDisplay = (TutorialDisplay) getDisplayConfig();
        final FlightData flightData = getFlightData();
        final Stage stage = getModel().getStage();

        // Nesting order is precedence: layout editing and Bluetooth controller steps outrank trial
        // expiry and the switch-on hint, which in turn outrank flight school, camera and flight
        // hints.
        if (!showVideoResolutionPrompt()){
            if (!showViewLayoutHint(stage)) {
                if (!showControllerHint(stage, flightData, tutorialDisplay)) {
                    // The trial and switch-on branches set no line limit of their own, so they
                    // keep the six lines left by showControllerHint.
                    if (flightData.isTrialMode() && flightData.isTrialTimeOver()) {
                        mainImage.setImageResource(R.drawable.splash);
                        mainText.setText(getContext().getString(R.string.flight_time_restriction_over));
                        show();
                    } else if (!flightData.isConnected()) {
                        mainImage.setImageResource(R.drawable.help_switch_on);
                        mainText.setText(getContext().getString(R.string.tutorial_switch_on));
                        show();
                    } else if (!showFlightSchoolHint(stage, flightData, tutorialDisplay)) {
                        if (!showCameraHint(stage, flightData, tutorialDisplay)) {
                            if (!showFlightHint(stage, flightData, tutorialDisplay)) {
                                hide();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies only while the drone video, not the smartphone camera, is on screen and the stage
     * asks about switching to full HD. It clears the image and allows six lines for the longer
     * text. It only sets content and does not call show().
     */
    public boolean showVideoResolutionPrompt() {
        if (!getModel().getStage().isShowsSmartphoneCamera() && getModel().getStage().isAskSwitchToFullHdVideoResolution()) {
            mainImage.setImageDrawable(null);
            mainText.setText(getContext().getString(R.string.zoom_change_video_resolution));
            mainText.setMaxLines(6);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setFlightData(FlightData flightData)
    {
        super.setFlightData(flightData);
    }

    @Override
    public void detachListener()
    {
        super.detachListener();
    }

    /**
     * The quiet-window check returns false, so updateDisplay falls through to hide() or, in flight
     * school, the control-handover branch.
     */
    private boolean showFlightHint(Stage stage, FlightData flightData, TutorialDisplay tutorialDisplay) {
        // Stay quiet while a zoom or focus change happened within the last 2.5 seconds
        if (stage.isShowsSmartphoneCamera() &&
                (
                        (tutorialDisplay.getZoomSmartphoneValue() != 0 && (System.currentTimeMillis() - tutorialDisplay.getZoomSmartphoneValue() <= 2500)) ||
                        (tutorialDisplay.getToggleFocusValue() != 0 && (System.currentTimeMillis() - tutorialDisplay.getToggleFocusValue() <= 2500))
                )
        ) {
            return false;
        }

        // Two lines by default; the standard-controller home-lock text widens this to three.
        mainText.setMaxLines(2);

        // The home-lock hint comes first and is shown only when connected, outside demo mode and
        // with home not yet locked. On the Spark model (isStereoView) advanced controllers get a
        // different image.
        if (flightData.isConnected() && !flightData.isDemoMode() && !flightData.isHomeLocked()) {
            if (flightData.isAdvancedController()) {
                mainText.setText(getContext().getString(R.string.tutorial_home_lock));

                if (isStereoView()) {
                    mainImage.setImageResource(R.drawable.spark_c2);
                } else {
                    mainImage.setImageResource(R.drawable.help_home_lock2);
                }
            } else {
                mainImage.setImageResource(R.drawable.cardboard_switch);
                mainText.setText(getContext().getString(R.string.tutorial_home_lock_phantom3standard));
                mainText.setMaxLines(3);
            }
            show();
        } else if (!flightData.isMotorsOn() && !flightData.isFlying()) {
            if (flightData.getFlightSchoolData().isInFlightSchoolMode()) {
                mainImage.setImageResource(R.drawable.controller_c2);
                mainText.setText(getContext().getString(R.string.flight_school_take_off));
            } else {
                mainImage.setImageResource(R.drawable.help_take_off);
                mainText.setText(getContext().getString(R.string.tutorial_start_motors));
            }
            show();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Skipped in flight school mode. Config step 1 shows the Bluetooth photo instruction and step
     * 2 the video instruction. Missing settings or any other step return false.
     */
    private boolean showControllerHint(Stage stage, FlightData flightData, TutorialDisplay tutorialDisplay)
    {
        if (flightData.getFlightSchoolData().isInFlightSchoolMode()) {
            return false;
        }

        // Set before the checks, so six lines stay in force even when this returns false.
        mainText.setMaxLines(6);
        if (getModel().getConfiguration().getBluetoothControllerSettings() != null) {
            BluetoothControllerSettings bluetoothControllerSettings = getModel().getConfiguration().getBluetoothControllerSettings();
            if (bluetoothControllerSettings.getConfigStep() == 1) {
                // Photos
                mainText.setText(getContext().getString(R.string.bluetooth_controller_take_photos));
                mainImage.setImageResource(R.drawable.bluetooth_toggle);
                show();
                return true;
            } else if (bluetoothControllerSettings.getConfigStep() == 2) {
                // Videos
                mainText.setText(getContext().getString(R.string.bluetooth_controller_record_videos));
                mainImage.setImageResource(R.drawable.bluetooth_toggle);
                show();
                return true;
            }
        }

        return false;
    }

    /**
     * Casts the context, so this view must be hosted by a StereoViewActivity or the cast throws;
     * the result is that activity's isSparkModel flag.
     */
    private boolean isStereoView() {
        return ((StereoViewActivity) getContext()).isSparkModel();
    }

    /**
     * Walks one-time camera hints in order. A counter of 0 means the step has not been done yet,
     * and only the first matching branch is shown.
     */
    private boolean showCameraHint(Stage stage, FlightData flightData, TutorialDisplay tutorialDisplay) {
        if (flightData.getFlightSchoolData().isInFlightSchoolMode()) {
            return false;
        }

        // The activity is used only for the head-tracking check in the yaw hint.
        StereoViewActivity activity = (StereoViewActivity) getContext();
        mainText.setMaxLines(3);
        // First hint: how to toggle to the smartphone camera. On the Spark model the C1 button
        // label in the text is rewritten to Fn, in either case.
        if (tutorialDisplay.getToggleCameraValue() == 0 && getModel().getStage().isCameraSwitchEnabled()) {
            if (flightData.isAdvancedController()) {
                String text = getContext().getString(R.string.tutorial_c1);
                if (isStereoView()) {
                    text = text.replace("c1", "Fn").replace("C1", "Fn");
                    mainImage.setImageResource(R.drawable.spark_fn);
                } else {
                    mainImage.setImageResource(R.drawable.help_toggle_camera);
                }
                mainText.setText(text);
            } else {
                mainText.setText(getContext().getString(R.string.tutorial_c1_phantom3standard));
                mainImage.setImageResource(R.drawable.cardboard_switch);
            }
            show();
        } else if (!isStereoView() && flightData.hasRightClickWheel() && flightData.isAdvancedController() && stage.isShowsSmartphoneCamera() && tutorialDisplay.getZoomSmartphoneValue() == 0 && getModel().getStage().isCameraSwitchEnabled()) {
            mainText.setText(getContext().getString(R.string.tutorial_zoom_smartphone));
            mainImage.setImageResource(R.drawable.help_right_wheel);
            show();
        } else if (flightData.isHas5dPad() && flightData.isAdvancedController() && stage.isShowsSmartphoneCamera() && tutorialDisplay.getZoomVia5DPadValue() == 0 && getModel().getStage().isCameraSwitchEnabled()) {
            mainText.setText(getContext().getString(R.string.tutorial_zoom_5d));
            mainImage.setImageResource(R.drawable.tut_5d_pad);
            show();
        } else if (flightData.hasRightClickWheel() && flightData.isAdvancedController() && stage.isShowsSmartphoneCamera() && tutorialDisplay.getToggleFocusValue() == 0 &&
                tutorialDisplay.getZoomSmartphoneValue() > 0 && (System.currentTimeMillis() - tutorialDisplay.getZoomSmartphoneValue() > 2500) && getModel().getStage().isCameraSwitchEnabled()) {
            mainText.setText(getContext().getString(R.string.tutorial_focus_smartphone));
            mainImage.setImageResource(R.drawable.help_right_wheel);
            show();
        } else if (!isStereoView() && !flightData.hasRightClickWheel() && flightData.isAdvancedController() && !stage.isShowsSmartphoneCamera() && tutorialDisplay.getToggleDroneFocusValue() == 0) {
            mainText.setText(getContext().getString(R.string.tutorial_focus_c2));
            mainImage.setImageResource(R.drawable.controller_c2);
            show();
        } else if (tutorialDisplay.getToggleCameraValue() == 1 && getModel().getStage().isCameraSwitchEnabled() &&
                (
                    !flightData.isAdvancedController() ||
                    !flightData.hasRightClickWheel() ||
                    (tutorialDisplay.getToggleFocusValue() > 0 && (System.currentTimeMillis() - tutorialDisplay.getToggleFocusValue() > 2500))
                )
            )
        {
            if (!flightData.isAdvancedController()) {
                mainText.setText(getContext().getString(R.string.tutorial_c1_again_phantom3standard));
                mainImage.setImageResource(R.drawable.cardboard_switch);
            } else {
                String text = getContext().getString(R.string.tutorial_c1_again);
                if (isStereoView()) {
                    text = text.replace("c1", "Fn").replace("C1", "Fn");
                    mainImage.setImageResource(R.drawable.spark_fn);
                } else {
                    mainImage.setImageResource(R.drawable.help_toggle_camera);
                }
                mainText.setText(text);
            }
            show();
        } else if (tutorialDisplay.getShowYawHintValue() > 0 && stage.isYawControlEnabled() &&
                flightData.isConnected() && !getModel().getStage().isShowsSmartphoneCamera() &&
                activity.isHeadTrackingActive() &&
                getSmartphoneData().getExternalOrientation() == null && getSmartphoneData().getOrientation() != null) {
            mainText.setMaxLines(4);
            mainText.setText(getContext().getString(R.string.tutorial_yaw_control));
            mainImage.setImageResource(R.drawable.help_toggle_camera);
            show();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Only the first enabled editing mode is shown, checked in this order: eye distance, HUD,
     * primary video, secondary video.
     */
    private boolean showViewLayoutHint(Stage stage) {
        if (stage.isEyeDistanceEditingEnabled()) {
            mainImage.setImageResource(R.drawable.tutorial_eye_distance);
            mainText.setText(getContext().getString(R.string.tutorial_eye_distance));
            show();
        } else if (stage.isHudEditingEnabled()) {
            mainImage.setImageResource(R.drawable.tutorial_video_screen);
            mainText.setText(getContext().getString(R.string.tutorial_move_hud));
            show();
        } else if (stage.getPrimaryDisplay().getEditingEnabledValue()) {
            mainImage.setImageResource(R.drawable.tutorial_video_screen);
            mainText.setText(getContext().getString(R.string.tutorial_move_video));
            show();
        } else if (stage.getSecondaryDisplay().getEditingEnabledValue()) {
            mainImage.setImageResource(R.drawable.tutorial_video_screen);
            mainText.setText(getContext().getString(R.string.tutorial_move_secondary_video));
            show();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns true for every flight-school state, including the hidden one, so updateDisplay skips
     * the camera and flight hints while the mode is on.
     */
    private boolean showFlightSchoolHint(Stage stage, FlightData flightData, final TutorialDisplay tutorialDisplay) {
        if (secondImage == null) {
            secondImage = (ImageView) findViewById(R.id.tutorial_image2);
        }
        if (thirdImage == null) {
            thirdImage = (ImageView) findViewById(R.id.tutorial_image3);
        }
        if (fourthImage == null) {
            fourthImage = (ImageView) findViewById(R.id.tutorial_image4);
        }
        if (subtitleLayout == null) {
            subtitleLayout = (LinearLayout) findViewById(R.id.subtitles);
        }
        if (mainSubtitle == null) {
            mainSubtitle = (TextView) findViewById(R.id.tutorial_image_subtitle);
        }
        if (secondSubtitle == null) {
            secondSubtitle = (TextView) findViewById(R.id.tutorial_image2_subtitle);
        }
        if (thirdSubtitle == null) {
            thirdSubtitle = (TextView) findViewById(R.id.tutorial_image3_subtitle);
        }
        if (fourthSubtitle == null) {
            fourthSubtitle = (TextView) findViewById(R.id.tutorial_image4_subtitle);
        }

        // These resets run before the mode check, so leaving flight school clears the stick
        // indicators and subtitles on the next update.
        mainImage.setBackgroundColor(Color.TRANSPARENT);
        secondImage.setVisibility(View.GONE);
        thirdImage.setVisibility(View.GONE);
        fourthImage.setVisibility(View.GONE);

        setBackgroundColor(getContext().getResources().getColor(R.color.Black));

        FlightSchoolData flightSchoolData = flightData.getFlightSchoolData();

        subtitleLayout.setVisibility(View.GONE);
        if (flightSchoolData.isInFlightSchoolMode()) {
            // Smaller text, a twelfth of the height, leaves room for the subtitle row.
            mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMeasuredHeight() / 12.0f);
            mainText.setMaxLines(3);

            // Until configured, all four stick axes are shown with their recorded maxima.
            if (!flightSchoolData.isFlightSchoolModeConfigured()) {

                subtitleLayout.setVisibility(View.VISIBLE);

                bindStickIndicator(mainImage, mainSubtitle, flightSchoolData.getLeftUpDownMax(), R.drawable.help_left_up_down);
                bindStickIndicator(secondImage, secondSubtitle, flightSchoolData.getLeftLeftRightMax(), R.drawable.help_left_left_right);
                bindStickIndicator(thirdImage, thirdSubtitle, flightSchoolData.getRightUpDownMax(), R.drawable.help_right_up_down);
                bindStickIndicator(fourthImage, fourthSubtitle, flightSchoolData.getRightLeftRightMax(), R.drawable.help_right_left_right);

                mainText.setText(getContext().getString(R.string.flight_school_configure));
                setBackgroundColor(getContext().getResources().getColor(R.color.Black));
                show();
            } else if (!showFlightHint(stage, flightData, tutorialDisplay)) {
                if (flightSchoolData.isFlightSchoolStudentHasControl()) {
                    hide();
                } else {
                    mainImage.setImageResource(R.drawable.controller_c2);
                    mainText.setText(getContext().getString(R.string.flight_school_hold_to_give_control));
                    setBackgroundColor(getContext().getResources().getColor(R.color.Red));
                    show();
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * The subtitle truncates the fraction to a whole percent, e.g. 0.756 shows "75%". The image
     * background is red for exactly 0.0 and green for anything else.
     */
    private void bindStickIndicator(final ImageView image, final TextView text, final DoubleWrapper value, int imageResource) {
        image.setVisibility(View.VISIBLE);
        image.setImageResource(imageResource);

        text.setText((int) (value.getValue() * 100.0) + "%");

        if (value.getValue() == 0.0) {
            image.setBackgroundColor(getResources().getColor(R.color.Red));
        } else {
            image.setBackgroundColor(getResources().getColor(R.color.Green));
        }

        // With stick toggle enabled, a tap flips the value between 0.0 and 0.5, which the next
        // update shows as red 0% or green 50%. The listener is replaced on every update.
        if (getModel().getConfiguration().isStickToggleEnabled()) {
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (value.getValue() == 0.0) {
                        value.setValue(0.5);
                    } else {
                        value.setValue(0.0);
                    }
                }
            });
        }
    }

    @Override
    public Point getViewSize()
    {
        return new Point(250, 150);
    }

    /**
     * Only while connected, the camera-toggle counter moves from 0 to 1 when the phone camera is
     * turned on and from 1 to 2 when it is turned off. Value 2 retires both the first toggle hint
     * and the switch-back hint. Each step forces a refresh.
     */
    public void onSettingChanged(final ModelEvent modelEvent) {
        final TutorialDisplay tutorialDisplay = (TutorialDisplay) getDisplayConfig();

        if (modelEvent.getName() == "showsSmartphoneCamera" && getFlightData().isConnected()) {
            if (getModel().getStage().isShowsSmartphoneCamera() && tutorialDisplay.getToggleCameraValue() == 0) {
                tutorialDisplay.setToggleCameraValue(1);
                refresh();
            } else if (!getModel().getStage().isShowsSmartphoneCamera() && tutorialDisplay.getToggleCameraValue() == 1) {
                tutorialDisplay.setToggleCameraValue(2);
                refresh();
            }
        }

        // A change to the full-HD prompt flag refreshes so showVideoResolutionPrompt can take or
        // release the panel at once.
        if (modelEvent.getName() == "askSwitchToFullHdVideoResolution") {
            refresh();
        }
    }

    @Override
    public boolean shouldHideWhileEditing() {
        // Hidden during layout editing only in trial mode.
        return getFlightData().isTrialMode();
    }

    @Override
    public void onAdd(ModelEvent modelEvent) {
        super.onAdd(modelEvent);
        // Added and changed model values both go through onSettingChanged; removals do not.
        onSettingChanged(modelEvent);
    }

    @Override
    public void onRemove(ModelEvent modelEvent) {
        super.onRemove(modelEvent);
    }

    @Override
    public void onChange(ModelEvent modelEvent) {
        super.onChange(modelEvent);
        onSettingChanged(modelEvent);
    }
}
