// Stand-in for the drone SDK's internal class DataSmartBatteryGetStaticData (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The static data of the battery at an index (life, design capacity, cycles); the reply sets the values. */
public class DataSmartBatteryGetStaticData extends dji.midware.data.manager.P3.DataBase {
    private int index;

    public synchronized DataSmartBatteryGetStaticData setIndex(int value) {
        this.index = value;
        return this;
    }

    private int lifePercent;

    public synchronized int getLifePercent() {
        return lifePercent;
    }

    public synchronized void setLifePercent(int value) {
        this.lifePercent = value;
        setGetted(true);
    }

    private long designCapacity;

    public synchronized long getDesignCapacity() {
        return designCapacity;
    }

    public synchronized void setDesignCapacity(long value) {
        this.designCapacity = value;
        setGetted(true);
    }

    private int cycleTimes;

    public synchronized int getCycleTimes() {
        return cycleTimes;
    }

    public synchronized void setCycleTimes(int value) {
        this.cycleTimes = value;
        setGetted(true);
    }
}
