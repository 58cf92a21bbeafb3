// Stand-in for the drone SDK's internal class DataSmartBatteryGetPushDynamicData (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The dynamic data of a battery (capacity, voltage, current, temperature, status), pushed or asked for; the push or reply sets the values. */
public class DataSmartBatteryGetPushDynamicData extends dji.midware.data.manager.P3.DataBase {

    private int index;
    private boolean requestPush;

    /** The battery (by index) asked for. */
    public synchronized DataSmartBatteryGetPushDynamicData setIndex(int value) {
        this.index = value;
        return this;
    }

    /** Whether the battery is asked to push the data rather than answer once. */
    public synchronized DataSmartBatteryGetPushDynamicData setRequestPush(boolean value) {
        this.requestPush = value;
        return this;
    }

    private int fullCapacity;

    public synchronized int getFullCapacity() {
        return fullCapacity;
    }

    public synchronized void setFullCapacity(int value) {
        this.fullCapacity = value;
        setGetted(true);
    }

    private long status;

    public synchronized long getStatus() {
        return status;
    }

    public synchronized void setStatus(long value) {
        this.status = value;
        setGetted(true);
    }

    private int remainCapacity;

    public synchronized int getRemainCapacity() {
        return remainCapacity;
    }

    public synchronized void setRemainCapacity(int value) {
        this.remainCapacity = value;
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

    private int current;

    public synchronized int getCurrent() {
        return current;
    }

    public synchronized void setCurrent(int value) {
        this.current = value;
        setGetted(true);
    }

    private int relativeCapacityPercentage;

    public synchronized int getRelativeCapacityPercentage() {
        return relativeCapacityPercentage;
    }

    public synchronized void setRelativeCapacityPercentage(int value) {
        this.relativeCapacityPercentage = value;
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

    private int batteryHeatState;

    public synchronized int getBatteryHeatState() {
        return batteryHeatState;
    }

    public synchronized void setBatteryHeatState(int value) {
        this.batteryHeatState = value;
        setGetted(true);
    }
}
