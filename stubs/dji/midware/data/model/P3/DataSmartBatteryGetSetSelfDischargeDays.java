// Stand-in for the drone SDK's internal class DataSmartBatteryGetSetSelfDischargeDays (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads (setType(false)) or writes (setType(true)) the self-discharge days of the battery at an index. The reply of a read sets the same days the write takes. */
public class DataSmartBatteryGetSetSelfDischargeDays extends dji.midware.data.manager.P3.DataBase {
    private static DataSmartBatteryGetSetSelfDischargeDays instance;

    public static synchronized DataSmartBatteryGetSetSelfDischargeDays getInstance() {
        if (instance == null) {
            instance = new DataSmartBatteryGetSetSelfDischargeDays();
        }
        return instance;
    }

    private int index;

    public synchronized DataSmartBatteryGetSetSelfDischargeDays setIndex(int value) {
        this.index = value;
        return this;
    }

    private boolean type;

    public synchronized DataSmartBatteryGetSetSelfDischargeDays setType(boolean value) {
        this.type = value;
        return this;
    }

    private int days;

    public synchronized DataSmartBatteryGetSetSelfDischargeDays setDays(int value) {
        this.days = value;
        return this;
    }

    public synchronized int getDays() {
        return days;
    }
}
