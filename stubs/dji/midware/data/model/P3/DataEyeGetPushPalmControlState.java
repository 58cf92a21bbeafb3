// Stand-in for the drone SDK's internal class DataEyeGetPushPalmControlState (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The vision system's palm-control push. It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public class DataEyeGetPushPalmControlState extends dji.midware.data.manager.P3.DataBase {
    private static DataEyeGetPushPalmControlState instance;

    public static synchronized DataEyeGetPushPalmControlState getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushPalmControlState();
        }
        return instance;
    }

    private int palmControllingState;

    public synchronized int getPalmControllingState() {
        return palmControllingState;
    }

    public synchronized void setPalmControllingState(int value) {
        this.palmControllingState = value;
        setGetted(true);
    }

    private int palmDetectionState;

    public synchronized int getPalmDetectionState() {
        return palmDetectionState;
    }

    public synchronized void setPalmDetectionState(int value) {
        this.palmDetectionState = value;
        setGetted(true);
    }
}
