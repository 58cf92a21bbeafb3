// Stand-in for the drone SDK's internal class DataCenterGetPushBatteryCommon (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The battery push of the central board. It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public class DataCenterGetPushBatteryCommon extends dji.midware.data.manager.P3.DataBase {
    private static DataCenterGetPushBatteryCommon instance;

    public static synchronized DataCenterGetPushBatteryCommon getInstance() {
        if (instance == null) {
            instance = new DataCenterGetPushBatteryCommon();
        }
        return instance;
    }

    private int fullCapacity;

    public synchronized int getFullCapacity() {
        return fullCapacity;
    }

    public synchronized void setFullCapacity(int value) {
        this.fullCapacity = value;
        setGetted(true);
    }

    private int currentCapacity;

    public synchronized int getCurrentCapacity() {
        return currentCapacity;
    }

    public synchronized void setCurrentCapacity(int value) {
        this.currentCapacity = value;
        setGetted(true);
    }

    private int relativeCapacity;

    public synchronized int getRelativeCapacity() {
        return relativeCapacity;
    }

    public synchronized void setRelativeCapacity(int value) {
        this.relativeCapacity = value;
        setGetted(true);
    }

    private int currentPV;

    public synchronized int getCurrentPV() {
        return currentPV;
    }

    public synchronized void setCurrentPV(int value) {
        this.currentPV = value;
        setGetted(true);
    }

    private int current;

    public synchronized int getCurrent() {
        return current;
    }

    public synchronized void setCurrent(int value) {
        this.current = value;
        setGetted(true);
    }

    private int life;

    public synchronized int getLife() {
        return life;
    }

    public synchronized void setLife(int value) {
        this.life = value;
        setGetted(true);
    }

    private int temperature;

    public synchronized int getTemperature() {
        return temperature;
    }

    public synchronized void setTemperature(int value) {
        this.temperature = value;
        setGetted(true);
    }

    private int loopNum;

    public synchronized int getLoopNum() {
        return loopNum;
    }

    public synchronized void setLoopNum(int value) {
        this.loopNum = value;
        setGetted(true);
    }

    private boolean batteryOnCharge;

    public synchronized boolean isBatteryOnCharge() {
        return batteryOnCharge;
    }

    public synchronized void setBatteryOnCharge(boolean value) {
        this.batteryOnCharge = value;
        setGetted(true);
    }
}
