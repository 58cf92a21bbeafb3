// Stand-in for the drone SDK's internal class DataOnboardGetPushMixInfo (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The onboard push of which gimbal the remote controller moves. It holds the values the push
 * carried (one setter each; setting one marks the push as received).
 */
public class DataOnboardGetPushMixInfo extends dji.midware.data.manager.P3.DataBase {
    private static DataOnboardGetPushMixInfo instance;

    public static synchronized DataOnboardGetPushMixInfo getInstance() {
        if (instance == null) {
            instance = new DataOnboardGetPushMixInfo();
        }
        return instance;
    }

    private boolean simultaneousControlGimbal;

    public synchronized boolean isSimultaneousControlGimbal() {
        return simultaneousControlGimbal;
    }

    public synchronized void setSimultaneousControlGimbal(boolean value) {
        this.simultaneousControlGimbal = value;
        setGetted(true);
    }

    private int mappedGimbal;

    public synchronized int getMappedGimbal() {
        return mappedGimbal;
    }

    public synchronized void setMappedGimbal(int value) {
        this.mappedGimbal = value;
        setGetted(true);
    }
}
