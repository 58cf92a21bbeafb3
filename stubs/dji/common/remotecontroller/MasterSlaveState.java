// Stand-in for the drone SDK's class MasterSlaveState, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** The master/slave link state of a remote controller, filled in from its status pushes. */
public class MasterSlaveState {
    private String masterId;
    private String slaveId;
    private String authorizationCode;
    private boolean connected;
    private int freqPoint;
    private RCMode rcMode;
    private int sendFreq;
    private int receiveFreq;
    private int rssi;

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setSlaveId(String slaveId) {
        this.slaveId = slaveId;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setIsConnected(boolean connected) {
        this.connected = connected;
    }

    public void setFreqPoint(int freqPoint) {
        this.freqPoint = freqPoint;
    }

    public void setRcMode(RCMode rcMode) {
        this.rcMode = rcMode;
    }

    public void setSendFreq(int sendFreq) {
        this.sendFreq = sendFreq;
    }

    public void setReceiveFreq(int receiveFreq) {
        this.receiveFreq = receiveFreq;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public interface Callback {
        void onUpdate(MasterSlaveState state);
    }
}
