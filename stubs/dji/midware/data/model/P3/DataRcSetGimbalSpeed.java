// Stand-in for the drone SDK's internal class DataRcSetGimbalSpeed (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets the gimbal control speeds. */
public class DataRcSetGimbalSpeed extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetGimbalSpeed instance;

    public static synchronized DataRcSetGimbalSpeed getInstance() {
        if (instance == null) {
            instance = new DataRcSetGimbalSpeed();
        }
        return instance;
    }

    private int pitch;

    public DataRcSetGimbalSpeed setPitch(int pitch) {
        this.pitch = pitch;
        return this;
    }

    private int roll;

    public DataRcSetGimbalSpeed setRoll(int roll) {
        this.roll = roll;
        return this;
    }

    private int yaw;

    public DataRcSetGimbalSpeed setYaw(int yaw) {
        this.yaw = yaw;
        return this;
    }
}
