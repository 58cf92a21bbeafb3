// Stand-in for the drone SDK's internal class DataRcGetGimbalSpeed (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the gimbal control speeds. */
public class DataRcGetGimbalSpeed extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetGimbalSpeed instance;

    public static synchronized DataRcGetGimbalSpeed getInstance() {
        if (instance == null) {
            instance = new DataRcGetGimbalSpeed();
        }
        return instance;
    }

    private int pitch;

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    private int roll;

    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    private int yaw;

    public int getYaw() {
        return yaw;
    }

    public void setYaw(int yaw) {
        this.yaw = yaw;
    }
}
