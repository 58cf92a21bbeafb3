// Stand-in for the drone SDK's internal class DataGimbalGetPushParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.HashMap;
import java.util.Map;

/**
 * The gimbal attitude push. Its values are kept per gimbal (the sender id); getPitch() reads the
 * sender's. It holds the values the push carried (one setter each; setting one marks the push as
 * received).
 */
public class DataGimbalGetPushParams extends dji.midware.data.manager.P3.DataBase {
    private static DataGimbalGetPushParams instance;

    public static synchronized DataGimbalGetPushParams getInstance() {
        if (instance == null) {
            instance = new DataGimbalGetPushParams();
        }
        return instance;
    }

    private final Map<Integer, Integer> pitch = new HashMap<>();

    public synchronized int getPitch(int index) {
        Integer value = pitch.get(index);
        return value == null ? 0 : value;
    }

    public synchronized void setPitch(int index, int value) {
        pitch.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Integer> roll = new HashMap<>();

    public synchronized int getRoll(int index) {
        Integer value = roll.get(index);
        return value == null ? 0 : value;
    }

    public synchronized void setRoll(int index, int value) {
        roll.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Integer> yaw = new HashMap<>();

    public synchronized int getYaw(int index) {
        Integer value = yaw.get(index);
        return value == null ? 0 : value;
    }

    public synchronized void setYaw(int index, int value) {
        yaw.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Integer> yawAngle = new HashMap<>();

    public synchronized int getYawAngle(int index) {
        Integer value = yawAngle.get(index);
        return value == null ? 0 : value;
    }

    public synchronized void setYawAngle(int index, int value) {
        yawAngle.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Integer> pitchAdjust = new HashMap<>();

    public synchronized int getPitchAdjust(int index) {
        Integer value = pitchAdjust.get(index);
        return value == null ? 0 : value;
    }

    public synchronized void setPitchAdjust(int index, int value) {
        pitchAdjust.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Integer> rollAdjust = new HashMap<>();

    public synchronized int getRollAdjust(int index) {
        Integer value = rollAdjust.get(index);
        return value == null ? 0 : value;
    }

    public synchronized void setRollAdjust(int index, int value) {
        rollAdjust.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, DataGimbalControl.MODE> mode = new HashMap<>();

    public synchronized DataGimbalControl.MODE getMode(int index) {
        return mode.get(index);
    }

    public synchronized void setMode(int index, DataGimbalControl.MODE value) {
        mode.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Boolean> pitchInLimit = new HashMap<>();

    public synchronized boolean isPitchInLimit(int index) {
        Boolean value = pitchInLimit.get(index);
        return value == null ? false : value;
    }

    public synchronized void setPitchInLimit(int index, boolean value) {
        pitchInLimit.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Boolean> rollInLimit = new HashMap<>();

    public synchronized boolean isRollInLimit(int index) {
        Boolean value = rollInLimit.get(index);
        return value == null ? false : value;
    }

    public synchronized void setRollInLimit(int index, boolean value) {
        rollInLimit.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Boolean> yawInLimit = new HashMap<>();

    public synchronized boolean isYawInLimit(int index) {
        Boolean value = yawInLimit.get(index);
        return value == null ? false : value;
    }

    public synchronized void setYawInLimit(int index, boolean value) {
        yawInLimit.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Boolean> topPosition = new HashMap<>();

    public synchronized boolean isTopPosition(int index) {
        Boolean value = topPosition.get(index);
        return value == null ? false : value;
    }

    public synchronized void setTopPosition(int index, boolean value) {
        topPosition.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Boolean> autoCalibration = new HashMap<>();

    public synchronized boolean isAutoCalibration(int index) {
        Boolean value = autoCalibration.get(index);
        return value == null ? false : value;
    }

    public synchronized void setAutoCalibration(int index, boolean value) {
        autoCalibration.put(index, value);
        setGetted(true);
    }

    private boolean fpvGimbal;

    public synchronized boolean isFpvGimbal() {
        return fpvGimbal;
    }

    public synchronized void setFpvGimbal(boolean value) {
        this.fpvGimbal = value;
        setGetted(true);
    }

    /** The pitch of the gimbal that sent this push. */
    public synchronized int getPitch() {
        return getPitch(getSenderId());
    }
}
