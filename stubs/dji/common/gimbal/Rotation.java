// Stand-in for the drone SDK's class Rotation, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

/** One gimbal rotation request: the angles or speeds per axis, how to read them, and the time to take. */
public class Rotation {
    private final float pitch;
    private final float roll;
    private final float yaw;
    private final RotationMode mode;
    private final double time;

    private Rotation(Builder builder) {
        this.pitch = builder.pitch;
        this.roll = builder.roll;
        this.yaw = builder.yaw;
        this.mode = builder.mode;
        this.time = builder.time;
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

    public RotationMode getMode() {
        return mode;
    }

    public double getTime() {
        return time;
    }

    public static class Builder {
        private float pitch;
        private float roll;
        private float yaw;
        private RotationMode mode;
        private double time;

        public Builder pitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder roll(float roll) {
            this.roll = roll;
            return this;
        }

        public Builder yaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public Builder mode(RotationMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder time(double time) {
            this.time = time;
            return this;
        }

        public Rotation build() {
            return new Rotation(this);
        }
    }
}
