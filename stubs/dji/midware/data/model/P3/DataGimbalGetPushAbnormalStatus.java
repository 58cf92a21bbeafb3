// Stand-in for the drone SDK's internal class DataGimbalGetPushAbnormalStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The abnormal states a gimbal reports. */
public class DataGimbalGetPushAbnormalStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataGimbalGetPushAbnormalStatus instance;

    public static synchronized DataGimbalGetPushAbnormalStatus getInstance() {
        if (instance == null) {
            instance = new DataGimbalGetPushAbnormalStatus();
        }
        return instance;
    }

    private boolean phoneOutGimbal;

    public boolean isPhoneOutGimbal() {
        return phoneOutGimbal;
    }

    public void setPhoneOutGimbal(boolean phoneOutGimbal) {
        this.phoneOutGimbal = phoneOutGimbal;
        setGetted(true);
    }

    private int gimbalGravity;

    public int getGimbalGravity() {
        return gimbalGravity;
    }

    public void setGimbalGravity(int gimbalGravity) {
        this.gimbalGravity = gimbalGravity;
        setGetted(true);
    }

    private boolean motorProtected;

    public boolean isMotorProtected() {
        return motorProtected;
    }

    public void setMotorProtected(boolean motorProtected) {
        this.motorProtected = motorProtected;
        setGetted(true);
    }
}
