// Stand-in for the drone SDK's class HotpointMissionEvent, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.hotpoint;

import dji.common.error.DJIError;

/** One update of a hotpoint mission, made with its Builder. */
public class HotpointMissionEvent {
    private final HotpointMissionState previousState;
    private final HotpointMissionState currentState;
    private final float radius;
    private final DJIError error;

    private HotpointMissionEvent(Builder builder) {
        this.previousState = builder.previousState;
        this.currentState = builder.currentState;
        this.radius = builder.radius;
        this.error = builder.error;
    }

    public HotpointMissionState getCurrentState() {
        return currentState;
    }

    /** Null when the update carries no error. */
    public DJIError getError() {
        return error;
    }

    public static class Builder {
        private HotpointMissionState previousState;
        private HotpointMissionState currentState;
        private float radius;
        private DJIError error;

        public Builder previousState(HotpointMissionState previousState) {
            this.previousState = previousState;
            return this;
        }

        public Builder currentState(HotpointMissionState currentState) {
            this.currentState = currentState;
            return this;
        }

        public Builder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder error(DJIError error) {
            this.error = error;
            return this;
        }

        public HotpointMissionEvent build() {
            return new HotpointMissionEvent(this);
        }
    }
}
