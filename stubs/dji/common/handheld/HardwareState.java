// Stand-in for the drone SDK's class HardwareState, missing from this repo (the SDK's internals are not available here).
package dji.common.handheld;

import dji.common.Stick;

/** The handheld's buttons and stick, built by the handheld controller with the Builder. */
public class HardwareState {
    /**
     * This stub stores the Builder's values but none can be read back, unlike the SDK's class,
     * which exposes the buttons, stick directions, trigger flag and stick through getters.
     */
    private final RecordAndShutterButtons recordAndShutterButtons;
    private final TriggerButton triggerButton;
    private final StickHorizontalDirection stickHorizontalDirection;
    private final StickVerticalDirection stickVerticalDirection;
    private final boolean triggerBeingPressed;
    private final Stick stick;

    private HardwareState(Builder builder) {
        this.recordAndShutterButtons = builder.recordAndShutterButtons;
        this.triggerButton = builder.triggerButton;
        this.stickHorizontalDirection = builder.stickHorizontalDirection;
        this.stickVerticalDirection = builder.stickVerticalDirection;
        this.triggerBeingPressed = builder.triggerBeingPressed;
        this.stick = builder.stick;
    }

    public static class Builder {
        private RecordAndShutterButtons recordAndShutterButtons;
        private TriggerButton triggerButton;
        private StickHorizontalDirection stickHorizontalDirection;
        private StickVerticalDirection stickVerticalDirection;
        private boolean triggerBeingPressed;
        private Stick stick;

        public Builder recordAndShutterButtons(RecordAndShutterButtons recordAndShutterButtons) {
            this.recordAndShutterButtons = recordAndShutterButtons;
            return this;
        }

        public Builder triggerButton(TriggerButton triggerButton) {
            this.triggerButton = triggerButton;
            return this;
        }

        public Builder stickHorizontalDirection(StickHorizontalDirection stickHorizontalDirection) {
            this.stickHorizontalDirection = stickHorizontalDirection;
            return this;
        }

        public Builder stickVerticalDirection(StickVerticalDirection stickVerticalDirection) {
            this.stickVerticalDirection = stickVerticalDirection;
            return this;
        }

        public Builder isTriggerBeingPressed(boolean triggerBeingPressed) {
            this.triggerBeingPressed = triggerBeingPressed;
            return this;
        }

        public Builder stick(Stick stick) {
            this.stick = stick;
            return this;
        }

        public HardwareState build() {
            return new HardwareState(this);
        }
    }

    public interface Callback {
        void onUpdate(HardwareState state);
    }
}
