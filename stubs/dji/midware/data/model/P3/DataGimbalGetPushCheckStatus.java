// Stand-in for the drone SDK's internal class DataGimbalGetPushCheckStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The gimbal's self-check push (true: the check found a fault). It holds the values the push
 * carried (one setter each; setting one marks the push as received).
 */
public class DataGimbalGetPushCheckStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataGimbalGetPushCheckStatus instance;

    public static synchronized DataGimbalGetPushCheckStatus getInstance() {
        if (instance == null) {
            instance = new DataGimbalGetPushCheckStatus();
        }
        return instance;
    }

    private boolean gyroscopeStatus;

    public synchronized boolean getGyroscopeStatus() {
        return gyroscopeStatus;
    }

    public synchronized void setGyroscopeStatus(boolean value) {
        this.gyroscopeStatus = value;
        setGetted(true);
    }

    private boolean pitchStatus;

    public synchronized boolean getPitchStatus() {
        return pitchStatus;
    }

    public synchronized void setPitchStatus(boolean value) {
        this.pitchStatus = value;
        setGetted(true);
    }

    private boolean rollStatus;

    public synchronized boolean getRollStatus() {
        return rollStatus;
    }

    public synchronized void setRollStatus(boolean value) {
        this.rollStatus = value;
        setGetted(true);
    }

    private boolean yawStatus;

    public synchronized boolean getYawStatus() {
        return yawStatus;
    }

    public synchronized void setYawStatus(boolean value) {
        this.yawStatus = value;
        setGetted(true);
    }

    private boolean dataReceiveStatus;

    public synchronized boolean getDataReceiveStatus() {
        return dataReceiveStatus;
    }

    public synchronized void setDataReceiveStatus(boolean value) {
        this.dataReceiveStatus = value;
        setGetted(true);
    }
}
