// Stand-in for the drone SDK's class FocusControllerState, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** The remote controller's focus controller: whether it works, what it controls, and which way it turns. */
public class FocusControllerState {
    private final boolean working;
    private final ControlType controlType;
    private final Direction direction;

    private FocusControllerState(Builder builder) {
        this.working = builder.working;
        this.controlType = builder.controlType;
        this.direction = builder.direction;
    }

    public static class Builder {
        private boolean working;
        private ControlType controlType;
        private Direction direction;

        public Builder isWorking(boolean working) {
            this.working = working;
            return this;
        }

        public Builder controlType(ControlType controlType) {
            this.controlType = controlType;
            return this;
        }

        public Builder direction(Direction direction) {
            this.direction = direction;
            return this;
        }

        public FocusControllerState build() {
            return new FocusControllerState(this);
        }
    }

    public enum ControlType {
        APERTURE, FOCUS_DISTANCE, FOCAL_LENGTH, UNKNOWN
    }

    public enum Direction {
        CLOCKWISE, COUNTER_CLOCKWISE, UNKNOWN
    }

    public interface FocusControllerStateCallback {
        void onUpdate(FocusControllerState state);
    }
}
