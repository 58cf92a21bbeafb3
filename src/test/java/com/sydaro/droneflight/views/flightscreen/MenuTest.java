/*
 * Drives the flight screen's overlay in Robolectric on a fixed 800x400 dp landscape screen and
 * checks the result in the shared DroneFlightModel's stage, configuration and video displays. Each
 * test opens a screen through the FlightScreen helper, then taps, drags or pinches on the left or
 * right eye's StageView. It calls screen.frames(1) where a layout pass must run before views are
 * read. It then reads back the model or the views. Settings such as goggles take effect when a
 * screen opens, so tests that change them reopen the screen.
 */
package com.sydaro.droneflight.views.flightscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import com.sydaro.droneflight.FlightScreenHost;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.AltitudeTelemetryDisplay;
import com.sydaro.droneflight.display.DistanceTelemetryDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.VideoPreviewDisplay;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.AltitudeTelemetryView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.CloseView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.DistanceTelemetryView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The menu button, the action buttons and layout editing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class MenuTest {

    /**
     * JUnit builds a new test instance per test, so this is the model as it stands when each test
     * starts, and it is shared with every screen the test opens.
     */
    private final DroneFlightModel model = MainActivity.getModel(RuntimeEnvironment.getApplication());

    /**
     * Runs after every test, including a failed one, so a screen left open or a host still held
     * cannot leak into the next test; screens are closed before the host is released.
     */
    @After
    public void release() {
        FlightScreen.closeAll();
        FlightScreenHost.release();
    }

    /**
     * Turns goggles off before opening, because the screen takes the goggles setting at open time;
     * with it off only the left eye is used for the hand-held layout.
     */
    private FlightScreen openWithoutGoggles() throws InterruptedException {
        model.getConfiguration().setUseVrGoggles(false);
        return FlightScreen.open();
    }

    /**
     * Finds the stage's telemetry display whose element class is exactly type, using == so a
     * subclass does not match, and returns null when none is found, which the removal test asserts
     * on.
     */
    private static <T extends AbstractTelemetryDisplay> T display(Stage stage, Class<T> type) {
        for (AbstractTelemetryDisplay display : stage.getTelemetryDisplays()) {
            if (display.getElementClass() == type) {
                return type.cast(display);
            }
        }
        return null;
    }

    @Test
    public void theMenuButtonShowsAndHidesTheActionButtons() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        // The edit_toggle view inside the resize button is the one whose visibility shows whether
        // the action buttons are out.
        View resize = FlightScreen.button(screen.leftEye(), R.drawable.resize).findViewById(R.id.edit_toggle);
        assertEquals(View.VISIBLE, resize.getVisibility());

        // The first tap on the menu button hides the action buttons and the second brings them
        // back, so the button is a toggle and not a one-way open.
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.menu_icon));
        assertEquals(View.GONE, resize.getVisibility());

        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.menu_icon));
        assertEquals(View.VISIBLE, resize.getVisibility());
    }

    @Test
    public void aWidgetDraggedInEditModeMovesAndStaysMovedInTheSavedStage() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        StageView hud = screen.leftEye();
        screen.tap(FlightScreen.button(hud, R.drawable.edit_layout));
        assertTrue(model.getStage().isHudEditingEnabled());

        // The drag starts at the widget's centre, so the touch lands on the widget and not on the
        // HUD around it; it moves 60 px right and 100 px up.
        View altitude = FlightScreen.widget(hud, AltitudeTelemetryView.class);
        int left = altitude.getLeft();
        float x = altitude.getLeft() + altitude.getWidth() / 2f;
        float y = altitude.getTop() + altitude.getHeight() / 2f;
        FlightScreen.drag(hud, x, y, x + 60, y - 100);
        // One frame lets the moved position reach the layout before getLeft is read.
        screen.frames(1);

        // Allows 2 px between the drag distance and the laid-out left edge for rounding.
        assertEquals(left + 60, altitude.getLeft(), 2);
        // The model's x value is captured before closing, because the stage read after release
        // must carry the same value to count as saved.
        double movedX = display(model.getStage(), AltitudeTelemetryDisplay.class).getPosition().getXValue();
        FlightScreen.closeAll();
        FlightScreenHost.release();

        // The stage is read again after closing and releasing; it must still have goggles off and
        // the altitude display at the dragged x, within 0.001.
        Stage saved = MainActivity.getModel(RuntimeEnvironment.getApplication()).getStage();
        assertFalse(saved.isUseGoggles());
        assertEquals(movedX, display(saved, AltitudeTelemetryDisplay.class).getPosition().getXValue(), 0.001);
    }

    @Test
    public void aWidgetDraggedOutOfTheHudIsRemoved() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        StageView hud = screen.leftEye();
        screen.tap(FlightScreen.button(hud, R.drawable.edit_layout));

        View distance = FlightScreen.widget(hud, DistanceTelemetryView.class);
        float x = distance.getLeft() + distance.getWidth() / 2f;
        float y = distance.getTop() + distance.getHeight() / 2f;
        // Drops the widget 40 px below the HUD's bottom edge, outside its bounds.
        FlightScreen.drag(hud, x, y, x, hud.getHeight() + 40);
        screen.frames(1);

        // Removal must reach both the model, where the display is gone, and the HUD, where its
        // view is gone.
        assertNull(display(model.getStage(), DistanceTelemetryDisplay.class));
        assertNull(FlightScreen.widget(hud, DistanceTelemetryView.class));
    }

    @Test
    public void aPinchInEditModeScalesTheHud() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        StageView hud = screen.leftEye();
        screen.tap(FlightScreen.button(hud, R.drawable.edit_layout));
        // Scale and widget width are taken before the pinch, so the check is relative: both must
        // grow by more than half.
        double scale = model.getStage().getScaleValue();
        int width = FlightScreen.widget(hud, AltitudeTelemetryView.class).getWidth();

        FlightScreen.pinchOut(hud, 200);
        screen.frames(1);

        assertTrue(model.getStage().getScaleValue() > scale * 1.5);
        assertTrue(FlightScreen.widget(hud, AltitudeTelemetryView.class).getWidth() > width * 1.5);
    }

    @Test
    public void resizeVideoLetsTheVideoBeDraggedAndPinched() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        VideoPreviewDisplay video = model.getStage().getPrimaryDisplay();
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.resize));
        assertTrue(video.getEditingEnabledValue());

        // The drag runs from (400, 100) to (200, 200), 200 px left and 100 px down; each offset is
        // checked as that distance over the cardboard view's width or height.
        View cardboard = screen.activity.findViewById(R.id.cardboard_view);
        FlightScreen.drag(cardboard, 400, 100, 200, 200);
        assertEquals(200f / cardboard.getWidth(), video.getVideoOffsetXValue(), 0.001);
        assertEquals(100f / cardboard.getHeight(), video.getVideoOffsetYValue(), 0.001);
        FlightScreen.pinchOut(cardboard, 200);
        assertTrue(video.getVideoScaleValue() > 1.5);

        // With video editing turned off again, a further drag must leave the x offset at its
        // earlier value.
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.resize));
        assertFalse(video.getEditingEnabledValue());
        FlightScreen.drag(cardboard, 400, 100, 100, 100);
        assertEquals(200f / cardboard.getWidth(), video.getVideoOffsetXValue(), 0.001);
    }

    @Test
    public void hdLiveVideoAndHeadPitchWorkOnlyWithTheDroneConnected() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        // Without a connected drone the HD tap must leave the setting as it was.
        boolean hd = model.getConfiguration().isHdLiveVideoImage();
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.hd_live_video));
        assertEquals(hd, model.getConfiguration().isHdLiveVideoImage());

        MainActivity.getFlightData(screen.activity).setConnected(true);
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.hd_live_video));
        assertEquals(!hd, model.getConfiguration().isHdLiveVideoImage());
        // The toast is chosen by the old value: if HD was on, the tap turns it off and shows the
        // disabled message.
        assertEquals(screen.activity.getString(hd ? R.string.camera_hd_live_preview_disabled : R.string.camera_hd_live_preview_enabled),
                model.getStage().getToastMessageValue());

        boolean headPitch = model.getStage().isControlGimbalViaSmartphonePitch();
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.head_pitch));
        assertEquals(!headPitch, model.getStage().isControlGimbalViaSmartphonePitch());
        // Toggling head pitch finishes this activity and starts StereoViewActivity, so the gimbal
        // mode takes effect in a fresh screen.
        assertTrue(screen.activity.isFinishing()); // the screen restarts for the gimbal
        assertEquals(StereoViewActivity.class.getName(), shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOverlayAndGogglesButtonsRestartTheScreenWithTheirSetting() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.show_overlay));
        // The overlay button both enables the secondary display and finishes the activity, so the
        // overlay appears only in the reopened screen.
        assertTrue(model.getStage().getSecondaryDisplay().getEnabledValue());
        assertTrue(screen.activity.isFinishing());

        // Reopens after the restart; resize_overlay only turns on overlay editing, while the
        // goggles button saves the setting and restarts again.
        screen = FlightScreen.open();
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.resize_overlay));
        assertTrue(model.getStage().getSecondaryDisplay().getEditingEnabledValue());
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.goggles));
        assertTrue(model.getConfiguration().isUseVrGoggles());
        assertTrue(screen.activity.isFinishing());

        // The screen opened after the goggles restart must be in goggles mode with the right eye
        // shown.
        screen = FlightScreen.open();
        assertTrue(model.getStage().isUseGoggles());
        assertEquals(View.VISIBLE, screen.rightEye().getVisibility());
    }

    @Test
    public void inGogglesEyeDistanceShiftsTheEyesAndRotateTurnsThePhoneCamera() throws Exception {
        // Opened without turning goggles off, since the eye-distance button and the rotate button
        // on the right eye belong to the goggles layout.
        FlightScreen screen = FlightScreen.open();
        Stage stage = model.getStage();
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.eye_distance));
        assertTrue(stage.isEyeDistanceEditingEnabled());

        double distance = stage.getEyeDistanceValue();
        int margin = ((LinearLayout.LayoutParams) screen.rightEye().getLayoutParams()).leftMargin;
        View cardboard = screen.activity.findViewById(R.id.cardboard_view);
        // The drag starts at three quarters of the width and moves left by a tenth of it; with a
        // 1000 px view it runs from 750 to 650, and the eye distance must drop by 0.1.
        float right = cardboard.getWidth() * 0.75f;
        FlightScreen.drag(cardboard, right, 100, right - cardboard.getWidth() / 10f, 100);
        screen.frames(1);
        assertEquals(distance - 0.1, stage.getEyeDistanceValue(), 0.001);
        // The new distance must reach the layout as a different left margin on the right eye.
        assertNotEquals(margin, ((LinearLayout.LayoutParams) screen.rightEye().getLayoutParams()).leftMargin);

        boolean rotated = model.getConfiguration().isRotatedSmartphoneCamera();
        screen.tap(FlightScreen.button(screen.rightEye(), R.drawable.rotate));
        assertEquals(!rotated, model.getConfiguration().isRotatedSmartphoneCamera());
    }

    @Test
    public void backLeavesAnEditModeFirstAndThenTheScreen() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.edit_layout));

        // The first back press only leaves HUD editing and keeps the screen; the second finishes
        // it.
        screen.activity.onBackPressed();
        assertFalse(model.getStage().isHudEditingEnabled());
        assertFalse(screen.activity.isFinishing());

        screen.activity.onBackPressed();
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void closeLeavesTheEditModeAndTheScreen() throws Exception {
        FlightScreen screen = openWithoutGoggles();
        screen.tap(FlightScreen.button(screen.leftEye(), R.drawable.resize));

        // Tapping the close widget during video editing both ends editing and finishes the screen.
        screen.tap(FlightScreen.widget(screen.leftEye(), CloseView.class));
        assertFalse(model.getStage().getPrimaryDisplay().getEditingEnabledValue());
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void proximityNearHidesTheButtonsInGogglesButNotInTheHand() throws Exception {
        FlightScreen screen = FlightScreen.open();
        SmartphoneData phone = MainActivity.getSmartphoneData(screen.activity);
        View eyeDistance = FlightScreen.button(screen.leftEye(), R.drawable.eye_distance).findViewById(R.id.edit_toggle);
        View close = FlightScreen.widget(screen.rightEye(), CloseView.class).findViewById(R.id.close_toggle);

        // In goggles, proximity near fades the eye-distance toggle to alpha 0 and hides the close
        // button; far brings both back.
        phone.setProximityNear(true);
        screen.frames(1);
        assertEquals(0f, eyeDistance.getAlpha(), 0);
        assertEquals(View.GONE, close.getVisibility());

        phone.setProximityNear(false);
        screen.frames(1);
        assertTrue(eyeDistance.getAlpha() > 0);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closes here so the next open starts without the goggles screen still present.
        FlightScreen.closeAll();

        screen = openWithoutGoggles();
        // Hand-held, the same near reading must leave the buttons visible and the close button
        // shown.
        phone.setProximityNear(true);
        screen.frames(1);
        assertTrue(FlightScreen.button(screen.leftEye(), R.drawable.resize).findViewById(R.id.edit_toggle).getAlpha() > 0);
        assertEquals(View.VISIBLE, FlightScreen.widget(screen.leftEye(), CloseView.class).findViewById(R.id.close_toggle).getVisibility());
    }
}
