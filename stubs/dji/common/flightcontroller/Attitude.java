// Stand-in for the drone SDK's class Attitude, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** The aircraft's attitude in degrees. */
public class Attitude {
    private final double pitch;
    private final double roll;
    private final double yaw;

    public Attitude(double pitch, double roll, double yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }
}
