package com.sydaro.droneflight.views.flightscreen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.display.MenuDisplay;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.CloseView;
import com.sydaro.droneflight.views.flightscreen.telemetryviews.MenuView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;

/**
 * Opens the flight screen as the app does (the model comes from MainActivity's holders) and plays
 * the screen's part: Robolectric lays views out but never draws them, so each frame is drawn here.
 */
final class FlightScreen {

    final ActivityController<StereoViewActivity> controller;
    final StereoViewActivity activity;

    private FlightScreen(ActivityController<StereoViewActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    private static final List<ActivityController<StereoViewActivity>> opened = new ArrayList<>();

    static FlightScreen open() throws InterruptedException {
        FlightScreen screen = new FlightScreen(Robolectric.buildActivity(StereoViewActivity.class).setup());
        opened.add(screen.controller);
        screen.frames(2);
        return screen;
    }

    /** Ends every flight screen a test opened, as Android destroys a finished activity. */
    static void closeAll() {
        for (ActivityController<StereoViewActivity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** The menu button of one eye's HUD that shows this icon. */
    static MenuView button(StageView stage, int icon) {
        for (MenuView button : widgets(stage, MenuView.class)) {
            if (((MenuDisplay) button.getDisplayConfig()).getIconIdValue() == icon) {
                return button;
            }
        }
        return null;
    }

    /** Taps a menu button as a finger does. */
    void tap(MenuView button) throws InterruptedException {
        button.findViewById(button instanceof CloseView ? R.id.close_toggle : R.id.edit_toggle).performClick();
        frames(1);
    }

    /** One finger down, moved and lifted on a view, given in the view's own pixels and dispatched through the activity's window. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + fromY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, at[0] + (fromX + toX) / 2, at[1] + (fromY + toY) / 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, at[0] + toX, at[1] + toY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, at[0] + toX, at[1] + toY, 0));
    }

    /** Two fingers spread apart from the view's centre, from the given span to twice that. */
    static void pinchOut(View view, float span) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(fingers(time, time, MotionEvent.ACTION_DOWN, 1, cx, cy, span));
        view.dispatchTouchEvent(fingers(time, time + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, span));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(fingers(time, time + 10 + 20 * step, MotionEvent.ACTION_MOVE, 2, cx, cy, span * (1 + step / 5f)));
        }
        view.dispatchTouchEvent(fingers(time, time + 150, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, span * 2));
        view.dispatchTouchEvent(fingers(time, time + 160, MotionEvent.ACTION_UP, 1, cx, cy, span * 2));
    }

    private static MotionEvent fingers(long down, long time, int action, int count, float cx, float cy, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Draws the window a few times, letting the app's threads and posted work run in between
     * (the HUD's refresh loop posts at most every 100 ms).
     */
    void frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            idle(250);
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            idle(0);
        }
    }

    /** Attaches a gamepad with sticks, hat and triggers under this id. */
    static void plugInGamepad(int id) {
        InputManager input = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
        InputDeviceBuilder builder = InputDeviceBuilder.newBuilder().setId(id).setName("Gamepad")
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        for (int axis : new int[] {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
                MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_BRAKE, MotionEvent.AXIS_GAS}) {
            builder.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0.05f, 0f, 0f);
        }
        shadowOf(input).addInputDevice(builder.build());
    }

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    StageView leftEye() {
        return activity.findViewById(R.id.left_eye_telemetry);
    }

    StageView rightEye() {
        return activity.findViewById(R.id.right_eye_telemetry);
    }

    /** The HUD widgets of one eye's stage that are of the given view class. */
    static <T extends View> List<T> widgets(StageView stage, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < stage.getChildCount(); i++) {
            if (type.isInstance(stage.getChildAt(i))) {
                found.add(type.cast(stage.getChildAt(i)));
            }
        }
        return found;
    }

    static <T extends View> T widget(StageView stage, Class<T> type) {
        List<T> found = widgets(stage, type);
        return found.isEmpty() ? null : found.get(0);
    }
}
