/*
 * Immutable snapshot of a mission transition: the previous and current state, the triggering
 * event, an optional error and a caller-supplied object. Instances are assembled through the
 * nested Builder, whose build refuses to produce a status without a current state. Equality and
 * hashing both cover all five fields, with two nulls counting as equal.
 */
package dji.internal.mission.task;

import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;

public class MissionStatus {
    private final DJIError error;
    private final MissionEvent event;
    private final MissionState previousState;
    private final MissionState currentState;
    private final Object userObject;

    /**
     * Mutable and not reusable-safe across threads; its fields are copied into the status at build
     * time.
     */
    public static class Builder {
        protected DJIError error;
        protected MissionEvent event;
        protected MissionState previousState;
        protected MissionState currentState;
        protected Object userObject;

        public Builder() {
        }

        /**
         * Convenience for the common case where the event is known up front; current state must
         * still be set before build.
         */
        public Builder(MissionEvent event) {
            this.event = event;
        }

        public Builder setError(DJIError error) {
            this.error = error;
            return this;
        }

        public Builder setEvent(MissionEvent event) {
            this.event = event;
            return this;
        }

        public Builder setPreviousState(MissionState previousState) {
            this.previousState = previousState;
            return this;
        }

        public Builder setUserObject(Object userObject) {
            this.userObject = userObject;
            return this;
        }

        /**
         * Throws when setCurrentState was never called, since that setter already rejects null.
         */
        public MissionStatus build() {
            if (this.currentState != null) {
                return new MissionStatus(this);
            }
            throw new RuntimeException("Current State cannot be null!");
        }

        /**
         * Rejects null at once, so a bad state fails where it is supplied rather than later at
         * build.
         */
        public Builder setCurrentState(MissionState state) {
            if (state != null) {
                this.currentState = state;
                return this;
            }
            throw new RuntimeException("CurrentState can't be NULL!");
        }
    }

    /**
     * Reads the builder's fields directly, so a caller reaching this constructor without build
     * must ensure currentState is set, because hashCode dereferences it.
     */
    public MissionStatus(Builder builder) {
        this.previousState = builder.previousState;
        this.currentState = builder.currentState;
        this.userObject = builder.userObject;
        this.error = builder.error;
        this.event = builder.event;
    }

    public MissionState getPreviousState() {
        return this.previousState;
    }

    public MissionState getCurrentState() {
        return this.currentState;
    }

    public MissionEvent getEvent() {
        return this.event;
    }

    public Object getUserObject() {
        return this.userObject;
    }

    public DJIError getError() {
        return this.error;
    }

    /**
     * Returns the same object as getUserObject.
     */
    public Object getExecutionData() {
        return this.userObject;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof MissionStatus) {
            // Each comparison is null-safe: two nulls match, one null never matches, otherwise
            // equals decides.
            boolean previousMissionStateSame = (this.previousState == null && ((MissionStatus) o).previousState == null) || (this.previousState != null && ((MissionStatus) o).previousState != null && this.previousState.equals(((MissionStatus) o).getPreviousState()));
            boolean currentMissionStateSame = (this.currentState == null && ((MissionStatus) o).currentState == null) || (this.currentState != null && ((MissionStatus) o).currentState != null && this.currentState.equals(((MissionStatus) o).getCurrentState()));
            boolean userObjectEqual = (this.userObject == null && ((MissionStatus) o).userObject == null) || (this.userObject != null && ((MissionStatus) o).userObject != null && this.userObject.equals(((MissionStatus) o).userObject));
            boolean errorObjectSame = (this.error == null && ((MissionStatus) o).error == null) || (this.error != null && ((MissionStatus) o).error != null && this.error.equals(((MissionStatus) o).error));
            boolean eventSame = (this.event == null && ((MissionStatus) o).event == null) || (this.event != null && ((MissionStatus) o).event != null && this.event.equals(((MissionStatus) o).event));
            // All five fields must match; e.g. the same states and event but different errors make
            // the statuses unequal.
            if (previousMissionStateSame && currentMissionStateSame && userObjectEqual && errorObjectSame && eventSame) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Combines the optional fields with a multiplier of 31, then adds currentState's hash;
        // with all optional fields null and a current-state hash h, the result is 923521 + h.
        return (((((this.previousState == null ? 0 : this.previousState.hashCode()) + 31) * 31) + (this.userObject == null ? 0 : this.userObject.hashCode())) * 31 + (this.error == null ? 0 : this.error.hashCode())) * 31 + (this.event == null ? 0 : this.event.hashCode()) + this.currentState.hashCode();
    }
}
