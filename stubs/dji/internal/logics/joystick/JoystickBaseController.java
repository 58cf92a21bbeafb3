// Stand-in for the drone SDK's internal class JoystickBaseController (the SDK's internals are not available here).
package dji.internal.logics.joystick;

/**
 * The joystick values the app sends as a mobile remote controller: one raw channel value per stick
 * axis (1024 is centred), and whether they are being sent at high frequency and how often.
 */
public class JoystickBaseController {
    private static final JoystickBaseController INSTANCE = new JoystickBaseController();

    private volatile int leftStickHorizontal = 1024;
    private volatile int leftStickVertical = 1024;
    private volatile int rightStickHorizontal = 1024;
    private volatile int rightStickVertical = 1024;
    private volatile int highFrequency;

    public static JoystickBaseController getInstance() {
        return INSTANCE;
    }

    public void setLeftStickHorizontal(int value) {
        leftStickHorizontal = value;
    }

    public void setLeftStickVertical(int value) {
        leftStickVertical = value;
    }

    public void setRightStickHorizontal(int value) {
        rightStickHorizontal = value;
    }

    public void setRightStickVertical(int value) {
        rightStickVertical = value;
    }

    /** Sends at this rate (per second) from now on. */
    public void startHighFrequency(int frequency) {
        highFrequency = frequency;
    }

    public void stopHighFrequency() {
        highFrequency = 0;
    }
}
