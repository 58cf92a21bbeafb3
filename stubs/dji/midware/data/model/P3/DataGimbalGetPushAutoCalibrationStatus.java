// Stand-in for the drone SDK's internal class DataGimbalGetPushAutoCalibrationStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.HashMap;
import java.util.Map;

/**
 * The gimbal auto-calibration push. Progress is kept per gimbal (the sender id); getProgress()
 * reads the sender's. It holds the values the push carried (one setter each; setting one marks the
 * push as received).
 */
public class DataGimbalGetPushAutoCalibrationStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataGimbalGetPushAutoCalibrationStatus instance;

    public static synchronized DataGimbalGetPushAutoCalibrationStatus getInstance() {
        if (instance == null) {
            instance = new DataGimbalGetPushAutoCalibrationStatus();
        }
        return instance;
    }

    private final Map<Integer, Integer> progress = new HashMap<>();

    public synchronized int getProgress(int index) {
        Integer value = progress.get(index);
        return value == null ? 0 : value;
    }

    public synchronized void setProgress(int index, int value) {
        progress.put(index, value);
        setGetted(true);
    }

    private int status;

    public synchronized int getStatus() {
        return status;
    }

    public synchronized void setStatus(int value) {
        this.status = value;
        setGetted(true);
    }

    /** The calibration progress of the gimbal that sent this push. */
    public synchronized int getProgress() {
        return getProgress(getSenderId());
    }
}
