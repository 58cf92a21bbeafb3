// Stand-in for the drone SDK's internal class DataFlycGetPushSmartBattery (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The flight controller's smart-battery push. It holds the values the push carried (one setter
 * each; setting one marks the push as received).
 */
public class DataFlycGetPushSmartBattery extends dji.midware.data.manager.P3.DataBase {
    private static DataFlycGetPushSmartBattery instance;

    public static synchronized DataFlycGetPushSmartBattery getInstance() {
        if (instance == null) {
            instance = new DataFlycGetPushSmartBattery();
        }
        return instance;
    }

    private int battery;

    public synchronized int getBattery() {
        return battery;
    }

    public synchronized void setBattery(int value) {
        this.battery = value;
        setGetted(true);
    }

    private int voltagePercent;

    public synchronized int getVoltagePercent() {
        return voltagePercent;
    }

    public synchronized void setVoltagePercent(int value) {
        this.voltagePercent = value;
        setGetted(true);
    }

    private int voltage;

    public synchronized int getVoltage() {
        return voltage;
    }

    public synchronized void setVoltage(int value) {
        this.voltage = value;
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

    private int goHomeBattery;

    public synchronized int getGoHomeBattery() {
        return goHomeBattery;
    }

    public synchronized void setGoHomeBattery(int value) {
        this.goHomeBattery = value;
        setGetted(true);
    }

    private int landBattery;

    public synchronized int getLandBattery() {
        return landBattery;
    }

    public synchronized void setLandBattery(int value) {
        this.landBattery = value;
        setGetted(true);
    }

    private int goHomeTime;

    public synchronized int getGoHomeTime() {
        return goHomeTime;
    }

    public synchronized void setGoHomeTime(int value) {
        this.goHomeTime = value;
        setGetted(true);
    }

    private int landTime;

    public synchronized int getLandTime() {
        return landTime;
    }

    public synchronized void setLandTime(int value) {
        this.landTime = value;
        setGetted(true);
    }

    private int usefulTime;

    public synchronized int getUsefulTime() {
        return usefulTime;
    }

    public synchronized void setUsefulTime(int value) {
        this.usefulTime = value;
        setGetted(true);
    }

    private int safeFlyRadius;

    public synchronized int getSafeFlyRadius() {
        return safeFlyRadius;
    }

    public synchronized void setSafeFlyRadius(int value) {
        this.safeFlyRadius = value;
        setGetted(true);
    }

    private int goHomeCountDown;

    public synchronized int getGoHomeCountDown() {
        return goHomeCountDown;
    }

    public synchronized void setGoHomeCountDown(int value) {
        this.goHomeCountDown = value;
        setGetted(true);
    }
}
