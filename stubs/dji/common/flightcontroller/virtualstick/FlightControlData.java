// Stand-in for the drone SDK's class FlightControlData, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.virtualstick;

/** One virtual-stick command: pitch, roll, yaw and vertical throttle, in this order. */
public class FlightControlData {
    private final float pitch;
    private final float roll;
    private final float yaw;
    private final float verticalThrottle;

    public FlightControlData(float pitch, float roll, float yaw, float verticalThrottle) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.verticalThrottle = verticalThrottle;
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

    public float getVerticalThrottle() {
        return verticalThrottle;
    }
}
