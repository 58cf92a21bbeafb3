// Stand-in for the drone SDK's internal class DataFlycGetPushAvoidParam (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The flight controller's obstacle-avoidance push. It holds the values the push carried (one
 * setter each; setting one marks the push as received).
 */
public class DataFlycGetPushAvoidParam extends dji.midware.data.manager.P3.DataBase {
    private static DataFlycGetPushAvoidParam instance;

    public static synchronized DataFlycGetPushAvoidParam getInstance() {
        if (instance == null) {
            instance = new DataFlycGetPushAvoidParam();
        }
        return instance;
    }

    private boolean roofLimitWorkFlag;

    public synchronized boolean roofLimitWorkFlag() {
        return roofLimitWorkFlag;
    }

    public synchronized void setRoofLimitWorkFlag(boolean value) {
        this.roofLimitWorkFlag = value;
        setGetted(true);
    }

    private boolean avoidOvershotAct;

    public synchronized boolean isAvoidOvershotAct() {
        return avoidOvershotAct;
    }

    public synchronized void setAvoidOvershotAct(boolean value) {
        this.avoidOvershotAct = value;
        setGetted(true);
    }

    private boolean userAvoidEnable;

    public synchronized boolean isUserAvoidEnable() {
        return userAvoidEnable;
    }

    public synchronized void setUserAvoidEnable(boolean value) {
        this.userAvoidEnable = value;
        setGetted(true);
    }

    private boolean gohomeAvoidEnable;

    public synchronized boolean gohomeAvoidEnable() {
        return gohomeAvoidEnable;
    }

    public synchronized void setGohomeAvoidEnable(boolean value) {
        this.gohomeAvoidEnable = value;
        setGetted(true);
    }

    private boolean avoidObstacleEnable;

    public synchronized boolean isAvoidObstacleEnable() {
        return avoidObstacleEnable;
    }

    public synchronized void setAvoidObstacleEnable(boolean value) {
        this.avoidObstacleEnable = value;
        setGetted(true);
    }
}
