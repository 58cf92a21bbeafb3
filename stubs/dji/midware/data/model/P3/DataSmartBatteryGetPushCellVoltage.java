// Stand-in for the drone SDK's internal class DataSmartBatteryGetPushCellVoltage (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The cell voltages of the battery at an index, pushed or asked for (setRequestPush); the push or reply sets them. */
public class DataSmartBatteryGetPushCellVoltage extends dji.midware.data.manager.P3.DataBase {
    private static DataSmartBatteryGetPushCellVoltage instance;

    public static synchronized DataSmartBatteryGetPushCellVoltage getInstance() {
        if (instance == null) {
            instance = new DataSmartBatteryGetPushCellVoltage();
        }
        return instance;
    }

    private int index;

    public synchronized DataSmartBatteryGetPushCellVoltage setIndex(int value) {
        this.index = value;
        return this;
    }

    private boolean requestPush;

    public synchronized DataSmartBatteryGetPushCellVoltage setRequestPush(boolean value) {
        this.requestPush = value;
        return this;
    }

    private int[] voltages;

    public synchronized int[] getVoltages() {
        return voltages;
    }

    public synchronized void setVoltages(int[] value) {
        this.voltages = value;
        setGetted(true);
    }
}
