// Stand-in for the drone SDK's internal class DataCenterSelfDischarge (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The battery self-discharge request.
 */
public class DataCenterSelfDischarge extends dji.midware.data.manager.P3.DataBase {
    private static DataCenterSelfDischarge instance;

    public static synchronized DataCenterSelfDischarge getInstance() {
        if (instance == null) {
            instance = new DataCenterSelfDischarge();
        }
        return instance;
    }

    private int days;
    private boolean flag;

    /** The days to write; the reply of a read (setFlag(true)) sets them too. */
    public synchronized DataCenterSelfDischarge setDays(int value) {
        this.days = value;
        return this;
    }

    /** True reads the days, false writes them. */
    public synchronized DataCenterSelfDischarge setFlag(boolean value) {
        this.flag = value;
        return this;
    }

    public synchronized int getDay() {
        return days;
    }
}
