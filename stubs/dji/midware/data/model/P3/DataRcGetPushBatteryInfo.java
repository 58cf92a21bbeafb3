// Stand-in for the drone SDK's internal class DataRcGetPushBatteryInfo (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The remote controller's battery push. It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public class DataRcGetPushBatteryInfo extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetPushBatteryInfo instance;

    public static synchronized DataRcGetPushBatteryInfo getInstance() {
        if (instance == null) {
            instance = new DataRcGetPushBatteryInfo();
        }
        return instance;
    }

    private int batteryVolume;

    public synchronized int getBatteryVolume() {
        return batteryVolume;
    }

    public synchronized void setBatteryVolume(int value) {
        this.batteryVolume = value;
        setGetted(true);
    }

    private int battery;

    public synchronized int getBattery() {
        return battery;
    }

    public synchronized void setBattery(int value) {
        this.battery = value;
        setGetted(true);
    }
}
