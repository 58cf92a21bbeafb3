/*
 * Lets code drive the joysticks from the mobile device: each stick setter records the given value,
 * converts it to a raw value around 1024 and passes it to the shared JoystickBaseController. Every
 * setter call also starts or extends a high-frequency mode, and a delayed message on a background
 * looper ends that mode after three seconds with no further stick input. The getters return the
 * last values passed to the setters, not the raw values.
 */
package dji.sdk.mobilerc;

import android.os.Handler;
import android.os.Message;

import dji.internal.logics.joystick.JoystickBaseController;
import dji.internal.util.ConnectivityUtil;
import dji.midware.util.BackgroundLooper;
import dji.sdk.base.BaseComponent;

public class MobileRemoteController extends BaseComponent {
    private static final String TAG = MobileRemoteController.class.getSimpleName();
    private static final int DEFAULT_DELAY = 3000;
    private static final int DEFAULT_EVENT = 1;
    private float LeftStickVertical = 0;
    private float LeftStickHorizontal = 0;
    private float RightStickVertical = 0;
    private float RightStickHorizontal = 0;
    private boolean highFrequency = false;

    // Ends the high-frequency joystick mode once no stick input arrived for DEFAULT_DELAY ms.
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == DEFAULT_EVENT) {
                highFrequency = false;
                if (joystickBaseController != null) {
                    joystickBaseController.stopHighFrequency();
                }
            }
            return false;
        }
    };
    private JoystickBaseController joystickBaseController = JoystickBaseController.getInstance();
    /**
     * Declared after callback because field initializers run in textual order; placed earlier, the
     * Handler would be built with a null callback.
     */
    private Handler handler = new Handler(BackgroundLooper.getLooper(), callback);

    /**
     * Starts high-frequency mode only on the first call of a burst but restarts the timeout on
     * every call, so continuous input keeps the mode alive.
     */
    private void startHighFreqData(){
        if (!highFrequency) {
            if (joystickBaseController != null) {
                joystickBaseController.startHighFrequency(14);
            }
            highFrequency = true;
        }
        // Removing the pending message first keeps a single timeout queued; without it, an earlier
        // message would end the mode while input is still arriving.
        handler.removeMessages(DEFAULT_EVENT);
        handler.sendEmptyMessageDelayed(DEFAULT_EVENT, DEFAULT_DELAY);
    }

    @Override
    protected void destroy() {
        super.destroy();
    }

    public float getLeftStickHorizontal() {
        return LeftStickHorizontal;
    }

    public float getLeftStickVertical() {
        return LeftStickVertical;
    }

    public float getRightStickHorizontal() {
        return RightStickHorizontal;
    }

    public float getRightStickVertical() {
        return RightStickVertical;
    }

    @Override
    public boolean isConnected() {
        return ConnectivityUtil.isMobileRemoteControllerConnected;
    }

    // The stick setters map the input value onto a raw range centered at 1024.
    public void setLeftStickHorizontal(float leftStickHorizontal) {
        startHighFreqData();
        this.LeftStickHorizontal = leftStickHorizontal;
        // The cast truncates toward zero: 1.0 gives 587 and raw 1611, -1.0 gives -587 and raw 437,
        // and 0.5 gives 293 and raw 1317.
        int data = (int) (leftStickHorizontal * 587);
        joystickBaseController.setLeftStickHorizontal(1024 + data);
    }

    public void setLeftStickVertical(float leftStickVertical) {
        startHighFreqData();
        this.LeftStickVertical = leftStickVertical;
        int data = (int) (leftStickVertical * 587);
        joystickBaseController.setLeftStickVertical(1024 + data);
    }

    public void setRightStickHorizontal(float rightStickHorizontal) {
        startHighFreqData();
        this.RightStickHorizontal = rightStickHorizontal;
        int data = (int) (rightStickHorizontal * 587);
        joystickBaseController.setRightStickHorizontal(1024 + data);
    }

    public void setRightStickVertical(float rightStickVertical) {
        startHighFreqData();
        this.RightStickVertical = rightStickVertical;
        int data = (int) (rightStickVertical * 587);
        joystickBaseController.setRightStickVertical(1024 + data);
    }
}
