// Stand-in for the drone SDK's internal class DataFlycGetPlaneName (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Asks the flight controller for the aircraft's name. The reply is held as set.
 */
public class DataFlycGetPlaneName extends dji.midware.data.manager.P3.DataBase {
    private static DataFlycGetPlaneName instance;

    public static synchronized DataFlycGetPlaneName getInstance() {
        if (instance == null) {
            instance = new DataFlycGetPlaneName();
        }
        return instance;
    }

    private String name;

    public synchronized String getName() {
        return name;
    }

    public synchronized void setName(String value) {
        this.name = value;
        setGetted(true);
    }
}
