// Stand-in for the drone SDK's internal class DataOsdGetPushConfig (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The video link's configuration push. It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public class DataOsdGetPushConfig extends dji.midware.data.manager.P3.DataBase {
    private static DataOsdGetPushConfig instance;

    public static synchronized DataOsdGetPushConfig getInstance() {
        if (instance == null) {
            instance = new DataOsdGetPushConfig();
        }
        return instance;
    }

    private boolean isAuto;

    public synchronized boolean getIsAuto() {
        return isAuto;
    }

    public synchronized void setIsAuto(boolean value) {
        this.isAuto = value;
        setGetted(true);
    }

    private int mcs;

    public synchronized int getMcs() {
        return mcs;
    }

    public synchronized void setMcs(int value) {
        this.mcs = value;
        setGetted(true);
    }
}
