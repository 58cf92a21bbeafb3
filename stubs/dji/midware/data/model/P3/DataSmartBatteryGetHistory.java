// Stand-in for the drone SDK's internal class DataSmartBatteryGetHistory (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the warning history of the battery at an index; the reply sets the status words. */
public class DataSmartBatteryGetHistory extends dji.midware.data.manager.P3.DataBase {
    private static DataSmartBatteryGetHistory instance;

    public static synchronized DataSmartBatteryGetHistory getInstance() {
        if (instance == null) {
            instance = new DataSmartBatteryGetHistory();
        }
        return instance;
    }

    private int index;

    public synchronized DataSmartBatteryGetHistory setIndex(int value) {
        this.index = value;
        return this;
    }

    private long[] history;

    public synchronized long[] getHistory() {
        return history;
    }

    public synchronized void setHistory(long[] value) {
        this.history = value;
        setGetted(true);
    }
}
