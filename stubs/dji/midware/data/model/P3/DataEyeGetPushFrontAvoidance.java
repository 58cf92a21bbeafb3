// Stand-in for the drone SDK's internal class DataEyeGetPushFrontAvoidance (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The vision system's per-sensor obstacle push. It holds the values the push carried (one setter
 * each; setting one marks the push as received).
 */
public class DataEyeGetPushFrontAvoidance extends dji.midware.data.manager.P3.DataBase {
    public enum SensorType {
        Front, Back, Left, Right;
    }

    private static DataEyeGetPushFrontAvoidance instance;

    public static synchronized DataEyeGetPushFrontAvoidance getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushFrontAvoidance();
        }
        return instance;
    }

    private SensorType sensorType;

    public synchronized SensorType getSensorType() {
        return sensorType;
    }

    public synchronized void setSensorType(SensorType value) {
        this.sensorType = value;
        setGetted(true);
    }

    private int[] observeValues;

    public synchronized int[] getObserveValues() {
        return observeValues;
    }

    public synchronized void setObserveValues(int[] value) {
        this.observeValues = value;
        setGetted(true);
    }

    private int observeCount;

    /** How many observation values the push carried. */
    public synchronized int getObserveCount() {
        return observeCount;
    }

    public synchronized void setObserveCount(int value) {
        this.observeCount = value;
        setGetted(true);
    }
}
