// Stand-in for the drone SDK's internal class DataRcAckGimbalCtrPermission (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The remote controller's answer to a gimbal-control request; its raw bytes are set with
 * setRecData.
 */
public class DataRcAckGimbalCtrPermission extends dji.midware.data.manager.P3.DataBase {
    private static DataRcAckGimbalCtrPermission instance;

    public static synchronized DataRcAckGimbalCtrPermission getInstance() {
        if (instance == null) {
            instance = new DataRcAckGimbalCtrPermission();
        }
        return instance;
    }

    private boolean agree;

    /** Whether the gimbal control is granted. */
    public DataRcAckGimbalCtrPermission setIsAgree(boolean agree) {
        this.agree = agree;
        return this;
    }

    /** Sends the answer; nobody is told the outcome. */
    public void start() {
        start((dji.midware.interfaces.DataCallback) null);
    }
}
