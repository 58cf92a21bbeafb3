// Stand-in for the drone SDK's internal class DataGimbalAbsAngleControl (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Moves the gimbal to absolute angles; an axis flagged invalid is left as it is.
 */
public class DataGimbalAbsAngleControl extends dji.midware.data.manager.P3.DataBase {
    private short pitch;
    private short roll;
    private short yaw;
    private boolean pitchInvalid;
    private boolean rollInvalid;
    private boolean yawInvalid;

    public DataGimbalAbsAngleControl setPitch(short value) {
        this.pitch = value;
        return this;
    }

    public DataGimbalAbsAngleControl setRoll(short value) {
        this.roll = value;
        return this;
    }

    public DataGimbalAbsAngleControl setYaw(short value) {
        this.yaw = value;
        return this;
    }

    public DataGimbalAbsAngleControl setPitchInvalid(boolean value) {
        this.pitchInvalid = value;
        return this;
    }

    public DataGimbalAbsAngleControl setRollInvalid(boolean value) {
        this.rollInvalid = value;
        return this;
    }

    public DataGimbalAbsAngleControl setYawInvalid(boolean value) {
        this.yawInvalid = value;
        return this;
    }
}
