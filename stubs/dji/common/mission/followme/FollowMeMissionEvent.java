// Stand-in for the drone SDK's class FollowMeMissionEvent, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.followme;

/** One update of a follow-me mission, made with its Builder. */
public class FollowMeMissionEvent {
    private final FollowMeMissionState previousState;
    private final FollowMeMissionState currentState;
    private final float distanceToTarget;

    private FollowMeMissionEvent(Builder builder) {
        this.previousState = builder.previousState;
        this.currentState = builder.currentState;
        this.distanceToTarget = builder.distanceToTarget;
    }

    public static class Builder {
        private FollowMeMissionState previousState;
        private FollowMeMissionState currentState;
        private float distanceToTarget;

        public Builder previousState(FollowMeMissionState previousState) {
            this.previousState = previousState;
            return this;
        }

        public Builder currentState(FollowMeMissionState currentState) {
            this.currentState = currentState;
            return this;
        }

        public Builder distanceToTarget(float distanceToTarget) {
            this.distanceToTarget = distanceToTarget;
            return this;
        }

        public FollowMeMissionEvent build() {
            return new FollowMeMissionEvent(this);
        }
    }
}
