// Stand-in for the drone SDK's internal class DataOsdGetPushPowerStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The handheld's power push. It holds the values the push carried (one setter each; setting one
 * marks the push as received).
 */
public class DataOsdGetPushPowerStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataOsdGetPushPowerStatus instance;

    public static synchronized DataOsdGetPushPowerStatus getInstance() {
        if (instance == null) {
            instance = new DataOsdGetPushPowerStatus();
        }
        return instance;
    }

    private boolean isPowerOff;

    public synchronized boolean getIsPowerOff() {
        return isPowerOff;
    }

    public synchronized void setIsPowerOff(boolean value) {
        this.isPowerOff = value;
        setGetted(true);
    }

    private int powerStatus;

    public synchronized int getPowerStatus() {
        return powerStatus;
    }

    public synchronized void setPowerStatus(int value) {
        this.powerStatus = value;
        setGetted(true);
    }
}
