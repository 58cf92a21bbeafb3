// Stand-in for the drone SDK's internal class DataEyeGetPushAvoidanceParam (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The vision system's obstacle-avoidance push. It holds the values the push carried (one setter
 * each; setting one marks the push as received).
 */
public class DataEyeGetPushAvoidanceParam extends dji.midware.data.manager.P3.DataBase {
    private static DataEyeGetPushAvoidanceParam instance;

    public static synchronized DataEyeGetPushAvoidanceParam getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushAvoidanceParam();
        }
        return instance;
    }

    private int avoidFrontAlertLevel;

    public synchronized int getAvoidFrontAlertLevel() {
        return avoidFrontAlertLevel;
    }

    public synchronized void setAvoidFrontAlertLevel(int value) {
        this.avoidFrontAlertLevel = value;
        setGetted(true);
    }

    private boolean avoidFrontWork;

    public synchronized boolean isAvoidFrontWork() {
        return avoidFrontWork;
    }

    public synchronized void setAvoidFrontWork(boolean value) {
        this.avoidFrontWork = value;
        setGetted(true);
    }

    private boolean visualSensorWorking;

    public synchronized boolean isVisualSensorWorking() {
        return visualSensorWorking;
    }

    public synchronized void setVisualSensorWorking(boolean value) {
        this.visualSensorWorking = value;
        setGetted(true);
    }

    private boolean braking;

    public synchronized boolean isBraking() {
        return braking;
    }

    public synchronized void setBraking(boolean value) {
        this.braking = value;
        setGetted(true);
    }
}
