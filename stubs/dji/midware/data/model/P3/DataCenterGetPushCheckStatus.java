// Stand-in for the drone SDK's internal class DataCenterGetPushCheckStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The central board's self-check push (true: the connection check found a fault). It holds the
 * values the push carried (one setter each; setting one marks the push as received).
 */
public class DataCenterGetPushCheckStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataCenterGetPushCheckStatus instance;

    public static synchronized DataCenterGetPushCheckStatus getInstance() {
        if (instance == null) {
            instance = new DataCenterGetPushCheckStatus();
        }
        return instance;
    }

    private boolean batteryConnectStatus;

    public synchronized boolean getBatteryConnectStatus() {
        return batteryConnectStatus;
    }

    public synchronized void setBatteryConnectStatus(boolean value) {
        this.batteryConnectStatus = value;
        setGetted(true);
    }

    private boolean gpsConnectStatus;

    public synchronized boolean getGpsConnectStatus() {
        return gpsConnectStatus;
    }

    public synchronized void setGpsConnectStatus(boolean value) {
        this.gpsConnectStatus = value;
        setGetted(true);
    }

    private boolean mcConnectStatus;

    public synchronized boolean getMcConnectStatus() {
        return mcConnectStatus;
    }

    public synchronized void setMcConnectStatus(boolean value) {
        this.mcConnectStatus = value;
        setGetted(true);
    }
}
