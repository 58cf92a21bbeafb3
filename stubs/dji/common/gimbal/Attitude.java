// Stand-in for the drone SDK's class Attitude, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

/** The gimbal's attitude in degrees. */
public class Attitude {
    private final float pitch;
    private final float roll;
    private final float yaw;

    public Attitude(float pitch, float roll, float yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public float getYaw() {
        return yaw;
    }
}
