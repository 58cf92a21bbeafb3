// Stand-in for the drone SDK's internal class DataDm368GetPushCheckStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The video encoder's self-check push (true: the check passed). It holds the values the push
 * carried (one setter each; setting one marks the push as received).
 */
public class DataDm368GetPushCheckStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataDm368GetPushCheckStatus instance;

    public static synchronized DataDm368GetPushCheckStatus getInstance() {
        if (instance == null) {
            instance = new DataDm368GetPushCheckStatus();
        }
        return instance;
    }

    private boolean encryptStatus;

    public synchronized boolean getEncryptStatus() {
        return encryptStatus;
    }

    public synchronized void setEncryptStatus(boolean value) {
        this.encryptStatus = value;
        setGetted(true);
    }

    private boolean get68013ConnectStatus;

    public synchronized boolean get68013ConnectStatus() {
        return get68013ConnectStatus;
    }

    public synchronized void set68013ConnectStatus(boolean value) {
        this.get68013ConnectStatus = value;
        setGetted(true);
    }
}
