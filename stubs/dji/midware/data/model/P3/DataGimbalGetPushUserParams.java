// Stand-in for the drone SDK's internal class DataGimbalGetPushUserParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The gimbal user-parameters (movement settings) push. It holds the values the push carried (one
 * setter each; setting one marks the push as received).
 */
public class DataGimbalGetPushUserParams extends dji.midware.data.manager.P3.DataBase {
    private static DataGimbalGetPushUserParams instance;

    public static synchronized DataGimbalGetPushUserParams getInstance() {
        if (instance == null) {
            instance = new DataGimbalGetPushUserParams();
        }
        return instance;
    }

    private int presetID;

    public synchronized int getPresetID() {
        return presetID;
    }

    public synchronized void setPresetID(int value) {
        this.presetID = value;
        setGetted(true);
    }

    private int yawSmoothTrack;

    public synchronized int getYawSmoothTrack() {
        return yawSmoothTrack;
    }

    public synchronized void setYawSmoothTrack(int value) {
        this.yawSmoothTrack = value;
        setGetted(true);
    }

    private int pitchSmoothTrack;

    public synchronized int getPitchSmoothTrack() {
        return pitchSmoothTrack;
    }

    public synchronized void setPitchSmoothTrack(int value) {
        this.pitchSmoothTrack = value;
        setGetted(true);
    }

    private int yawSpeed;

    public synchronized int getYawSpeed() {
        return yawSpeed;
    }

    public synchronized void setYawSpeed(int value) {
        this.yawSpeed = value;
        setGetted(true);
    }

    private int pitchSpeed;

    public synchronized int getPitchSpeed() {
        return pitchSpeed;
    }

    public synchronized void setPitchSpeed(int value) {
        this.pitchSpeed = value;
        setGetted(true);
    }

    private int yawDeadband;

    public synchronized int getYawDeadband() {
        return yawDeadband;
    }

    public synchronized void setYawDeadband(int value) {
        this.yawDeadband = value;
        setGetted(true);
    }

    private int pitchDeadband;

    public synchronized int getPitchDeadband() {
        return pitchDeadband;
    }

    public synchronized void setPitchDeadband(int value) {
        this.pitchDeadband = value;
        setGetted(true);
    }

    private int yawAccel;

    public synchronized int getYawAccel() {
        return yawAccel;
    }

    public synchronized void setYawAccel(int value) {
        this.yawAccel = value;
        setGetted(true);
    }

    private int pitchAccel;

    public synchronized int getPitchAccel() {
        return pitchAccel;
    }

    public synchronized void setPitchAccel(int value) {
        this.pitchAccel = value;
        setGetted(true);
    }

    private int stickYawSmooth;

    public synchronized int getStickYawSmooth() {
        return stickYawSmooth;
    }

    public synchronized void setStickYawSmooth(int value) {
        this.stickYawSmooth = value;
        setGetted(true);
    }

    private int stickPitchSmooth;

    public synchronized int getStickPitchSmooth() {
        return stickPitchSmooth;
    }

    public synchronized void setStickPitchSmooth(int value) {
        this.stickPitchSmooth = value;
        setGetted(true);
    }

    private int stickYawSpeed;

    public synchronized int getStickYawSpeed() {
        return stickYawSpeed;
    }

    public synchronized void setStickYawSpeed(int value) {
        this.stickYawSpeed = value;
        setGetted(true);
    }

    private int stickPitchSpeed;

    public synchronized int getStickPitchSpeed() {
        return stickPitchSpeed;
    }

    public synchronized void setStickPitchSpeed(int value) {
        this.stickPitchSpeed = value;
        setGetted(true);
    }
}
