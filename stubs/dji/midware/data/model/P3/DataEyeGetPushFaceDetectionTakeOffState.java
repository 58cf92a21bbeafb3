// Stand-in for the drone SDK's internal class DataEyeGetPushFaceDetectionTakeOffState (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The vision system's face-aware take-off push. It holds the values the push carried (one setter
 * each; setting one marks the push as received).
 */
public class DataEyeGetPushFaceDetectionTakeOffState extends dji.midware.data.manager.P3.DataBase {
    private static DataEyeGetPushFaceDetectionTakeOffState instance;

    public static synchronized DataEyeGetPushFaceDetectionTakeOffState getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushFaceDetectionTakeOffState();
        }
        return instance;
    }

    private int detectionTakeOffState;

    public synchronized int getDetectionTakeOffState() {
        return detectionTakeOffState;
    }

    public synchronized void setDetectionTakeOffState(int value) {
        this.detectionTakeOffState = value;
        setGetted(true);
    }
}
