// Stand-in for the drone SDK's class SimulatorState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.simulator;

import dji.common.model.LocationCoordinate2D;

/** The simulated aircraft's state, built from one simulator push. */
public class SimulatorState {
    /**
     * This stub stores every value the Builder sets but none can be read back, unlike the SDK's
     * class, which exposes the simulated attitude, position, location and the motor and flight
     * flags through getters.
     */
    private final boolean motorsOn;
    private final boolean flying;
    private final float pitch;
    private final float roll;
    private final float yaw;
    private final float positionX;
    private final float positionY;
    private final float positionZ;
    private final LocationCoordinate2D location;

    private SimulatorState(Builder builder) {
        this.motorsOn = builder.motorsOn;
        this.flying = builder.flying;
        this.pitch = builder.pitch;
        this.roll = builder.roll;
        this.yaw = builder.yaw;
        this.positionX = builder.positionX;
        this.positionY = builder.positionY;
        this.positionZ = builder.positionZ;
        this.location = builder.location;
    }

    public static class Builder {
        private boolean motorsOn;
        private boolean flying;
        private float pitch;
        private float roll;
        private float yaw;
        private float positionX;
        private float positionY;
        private float positionZ;
        private LocationCoordinate2D location;

        public Builder areMotorsOn(boolean motorsOn) {
            this.motorsOn = motorsOn;
            return this;
        }

        public Builder isFlying(boolean flying) {
            this.flying = flying;
            return this;
        }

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

        public Builder positionX(float positionX) {
            this.positionX = positionX;
            return this;
        }

        public Builder positionY(float positionY) {
            this.positionY = positionY;
            return this;
        }

        public Builder positionZ(float positionZ) {
            this.positionZ = positionZ;
            return this;
        }

        public Builder location(LocationCoordinate2D location) {
            this.location = location;
            return this;
        }

        public SimulatorState build() {
            return new SimulatorState(this);
        }
    }

    public interface Callback {
        void onUpdate(SimulatorState state);
    }
}
