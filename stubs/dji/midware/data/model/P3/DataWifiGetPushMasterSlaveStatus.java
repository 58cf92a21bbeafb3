// Stand-in for the drone SDK's internal class DataWifiGetPushMasterSlaveStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The master/slave remote-controller link push. It holds the values the push carried (one setter
 * each; setting one marks the push as received).
 */
public class DataWifiGetPushMasterSlaveStatus extends dji.midware.data.manager.P3.DataBase {
    /** The remote controller's role as the link reports it. A type of the stand-in's own, holding the value. */
    public static final class StatusMode {
        private final int value;

        public StatusMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static DataWifiGetPushMasterSlaveStatus instance;

    public static synchronized DataWifiGetPushMasterSlaveStatus getInstance() {
        if (instance == null) {
            instance = new DataWifiGetPushMasterSlaveStatus();
        }
        return instance;
    }

    private String masterId;

    public synchronized String getMasterId() {
        return masterId;
    }

    public synchronized void setMasterId(String value) {
        this.masterId = value;
        setGetted(true);
    }

    private String slaveId;

    public synchronized String getSlaveId() {
        return slaveId;
    }

    public synchronized void setSlaveId(String value) {
        this.slaveId = value;
        setGetted(true);
    }

    private String authCode;

    public synchronized String getAuthCode() {
        return authCode;
    }

    public synchronized void setAuthCode(String value) {
        this.authCode = value;
        setGetted(true);
    }

    private String connectState;

    public synchronized String getConnectState() {
        return connectState;
    }

    public synchronized void setConnectState(String value) {
        this.connectState = value;
        setGetted(true);
    }

    private int freqPoint;

    public synchronized int getFreqPoint() {
        return freqPoint;
    }

    public synchronized void setFreqPoint(int value) {
        this.freqPoint = value;
        setGetted(true);
    }

    private StatusMode statusMode;

    public synchronized StatusMode getStatusMode() {
        return statusMode;
    }

    public synchronized void setStatusMode(StatusMode value) {
        this.statusMode = value;
        setGetted(true);
    }

    private int sendFreq;

    public synchronized int getSendFreq() {
        return sendFreq;
    }

    public synchronized void setSendFreq(int value) {
        this.sendFreq = value;
        setGetted(true);
    }

    private int recvFreq;

    public synchronized int getRecvFreq() {
        return recvFreq;
    }

    public synchronized void setRecvFreq(int value) {
        this.recvFreq = value;
        setGetted(true);
    }

    private int rssi;

    public synchronized int getRssi() {
        return rssi;
    }

    public synchronized void setRssi(int value) {
        this.rssi = value;
        setGetted(true);
    }
}
