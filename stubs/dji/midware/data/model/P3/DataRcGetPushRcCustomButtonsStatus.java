// Stand-in for the drone SDK's internal class DataRcGetPushRcCustomButtonsStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The remote controller's five-way button push. It holds the values the push carried (one setter
 * each; setting one marks the push as received).
 */
public class DataRcGetPushRcCustomButtonsStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetPushRcCustomButtonsStatus instance;

    public static synchronized DataRcGetPushRcCustomButtonsStatus getInstance() {
        if (instance == null) {
            instance = new DataRcGetPushRcCustomButtonsStatus();
        }
        return instance;
    }

    private boolean up;

    public synchronized boolean isUp() {
        return up;
    }

    public synchronized void setUp(boolean value) {
        this.up = value;
        setGetted(true);
    }

    private boolean down;

    public synchronized boolean isDown() {
        return down;
    }

    public synchronized void setDown(boolean value) {
        this.down = value;
        setGetted(true);
    }

    private boolean left;

    public synchronized boolean isLeft() {
        return left;
    }

    public synchronized void setLeft(boolean value) {
        this.left = value;
        setGetted(true);
    }

    private boolean right;

    public synchronized boolean isRight() {
        return right;
    }

    public synchronized void setRight(boolean value) {
        this.right = value;
        setGetted(true);
    }

    private boolean pressed;

    public synchronized boolean isPressed() {
        return pressed;
    }

    public synchronized void setPressed(boolean value) {
        this.pressed = value;
        setGetted(true);
    }
}
