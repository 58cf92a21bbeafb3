// Stand-in for the drone SDK's class HardwareState, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

import dji.common.Stick;
import dji.midware.data.config.P3.ProductType;

/**
 * The remote controller's sticks, wheels, switches and buttons, built by the remote controller from
 * its pushes with the Builder. A part the builder was not given is an absent, idle part.
 */
public class HardwareState {
    private final Stick leftStick;
    private final Stick rightStick;
    private final int leftWheel;
    private final RightWheel rightWheel;
    private final TransformationSwitch transformationSwitch;
    private final FlightModeSwitch flightModeSwitch;
    private final Button goHomeButton;
    private final Button recordButton;
    private final Button shutterButton;
    private final Button playbackButton;
    private final Button pauseButton;
    private final Button c1Button;
    private final Button c2Button;
    private final FiveDButton fiveDButton;

    private HardwareState(Builder builder) {
        this.leftStick = builder.leftStick;
        this.rightStick = builder.rightStick;
        this.leftWheel = builder.leftWheel;
        this.rightWheel = builder.rightWheel;
        this.transformationSwitch = builder.transformationSwitch;
        this.flightModeSwitch = builder.flightModeSwitch;
        this.goHomeButton = builder.goHomeButton;
        this.recordButton = builder.recordButton;
        this.shutterButton = builder.shutterButton;
        this.playbackButton = builder.playbackButton;
        this.pauseButton = builder.pauseButton;
        this.c1Button = builder.c1Button;
        this.c2Button = builder.c2Button;
        this.fiveDButton = builder.fiveDButton;
    }

    /**
     * This stub has no getter for the left wheel or the flight mode switch, unlike the SDK's
     * HardwareState: leftWheel and flightModeSwitch are stored by the Builder but cannot be read
     * back.
     */
    public Stick getLeftStick() {
        return leftStick;
    }

    public Stick getRightStick() {
        return rightStick;
    }

    public RightWheel getRightWheel() {
        return rightWheel;
    }

    public TransformationSwitch getTransformationSwitch() {
        return transformationSwitch;
    }

    public Button getGoHomeButton() {
        return goHomeButton;
    }

    public Button getRecordButton() {
        return recordButton;
    }

    public Button getShutterButton() {
        return shutterButton;
    }

    public Button getPlaybackButton() {
        return playbackButton;
    }

    public Button getPauseButton() {
        return pauseButton;
    }

    public Button getC1Button() {
        return c1Button;
    }

    public Button getC2Button() {
        return c2Button;
    }

    public FiveDButton getFiveDButton() {
        return fiveDButton;
    }

    public static class Builder {
        private Stick leftStick;
        private Stick rightStick;
        private int leftWheel;
        private RightWheel rightWheel = new RightWheel(false, false, 0);
        private TransformationSwitch transformationSwitch = new TransformationSwitch(TransformationSwitch.State.UNKNOWN);
        private FlightModeSwitch flightModeSwitch = FlightModeSwitch.UNKNOWN;
        private Button goHomeButton = new Button(false, false);
        private Button recordButton = new Button(false, false);
        private Button shutterButton = new Button(false, false);
        private Button playbackButton = new Button(false, false);
        private Button pauseButton = new Button(false, false);
        private Button c1Button = new Button(false, false);
        private Button c2Button = new Button(false, false);
        private FiveDButton fiveDButton = new FiveDButton(false, false, FiveDButtonDirection.MIDDLE, FiveDButtonDirection.MIDDLE);

        public Builder leftStick(Stick leftStick) {
            this.leftStick = leftStick;
            return this;
        }

        public Builder rightStick(Stick rightStick) {
            this.rightStick = rightStick;
            return this;
        }

        public Builder leftWheel(int leftWheel) {
            this.leftWheel = leftWheel;
            return this;
        }

        public Builder rightWheel(RightWheel rightWheel) {
            this.rightWheel = rightWheel;
            return this;
        }

        public Builder transformationSwitch(TransformationSwitch transformationSwitch) {
            this.transformationSwitch = transformationSwitch;
            return this;
        }

        public Builder flightModeSwitch(FlightModeSwitch flightModeSwitch) {
            this.flightModeSwitch = flightModeSwitch;
            return this;
        }

        public Builder goHomeButton(Button goHomeButton) {
            this.goHomeButton = goHomeButton;
            return this;
        }

        public Builder recordButton(Button recordButton) {
            this.recordButton = recordButton;
            return this;
        }

        public Builder shutterButton(Button shutterButton) {
            this.shutterButton = shutterButton;
            return this;
        }

        public Builder playbackButton(Button playbackButton) {
            this.playbackButton = playbackButton;
            return this;
        }

        public Builder c1Button(Button c1Button) {
            this.c1Button = c1Button;
            return this;
        }

        public Builder c2Button(Button c2Button) {
            this.c2Button = c2Button;
            return this;
        }

        public Builder fiveDButton(FiveDButton fiveDButton) {
            this.fiveDButton = fiveDButton;
            return this;
        }

        public HardwareState build() {
            return new HardwareState(this);
        }
    }

    /** A button: whether the controller has it, and whether it is pressed. */
    public static class Button {
        private boolean present;
        private final boolean clicked;

        public Button(boolean present, boolean clicked) {
            this.present = present;
            this.clicked = clicked;
        }

        public boolean isPresent() {
            return present;
        }

        public void setPresent(boolean present) {
            this.present = present;
        }

        public boolean isClicked() {
            return clicked;
        }
    }

    /** The five-direction button: pressed, present, and where it is pushed on each axis. */
    public static class FiveDButton {
        /**
         * clicked is stored but has no isClicked getter here, unlike the SDK's FiveDButton.
         */
        private final boolean clicked;
        private boolean present;
        private final FiveDButtonDirection verticalDirection;
        private final FiveDButtonDirection horizontalDirection;

        public FiveDButton(boolean clicked, boolean present, FiveDButtonDirection verticalDirection,
                           FiveDButtonDirection horizontalDirection) {
            this.clicked = clicked;
            this.present = present;
            this.verticalDirection = verticalDirection;
            this.horizontalDirection = horizontalDirection;
        }

        public boolean isPresent() {
            return present;
        }

        public void setPresent(boolean present) {
            this.present = present;
        }

        public FiveDButtonDirection getVerticalDirection() {
            return verticalDirection;
        }

        public FiveDButtonDirection getHorizontalDirection() {
            return horizontalDirection;
        }
    }

    public enum FiveDButtonDirection {
        MIDDLE, POSITIVE, NEGATIVE
    }

    /** The flight mode switch position. The names are ours: positions as the controller numbers them. */
    public enum FlightModeSwitch {
        POSITION_ONE, POSITION_TWO, POSITION_THREE, UNKNOWN;

        /** The position with this number; every product numbers them the same way here. */
        public static FlightModeSwitch find(ProductType productType, int mode) {
            FlightModeSwitch[] all = values();
            return mode >= 0 && mode < all.length - 1 ? all[mode] : UNKNOWN;
        }
    }

    public interface HardwareStateCallback {
        void onUpdate(HardwareState state);
    }

    /** The right wheel: whether it was turned, whether it is pressed, and by how much it turned. */
    public static class RightWheel {
        private boolean present;
        private final boolean turned;
        private final boolean clicked;
        private final int value;

        public RightWheel(boolean turned, boolean clicked, int value) {
            this.turned = turned;
            this.clicked = clicked;
            this.value = value;
        }

        public void setPresent(boolean present) {
            this.present = present;
        }

        public boolean isTurned() {
            return turned;
        }

        public boolean isClicked() {
            return clicked;
        }

        public int getValue() {
            return value;
        }

        public RightWheel(boolean present, boolean turned, boolean clicked, int value) {
            this(turned, clicked, value);
            this.present = present;
        }

        public boolean isPresent() {
            return present;
        }
    }

    /** The transformation switch and its state. */
    public static class TransformationSwitch {
        private boolean present;
        /**
         * The state is stored but has no getState getter here, unlike the SDK's
         * TransformationSwitch.
         */
        private final State state;

        public TransformationSwitch(State state) {
            this.state = state;
        }

        public void setPresent(boolean present) {
            this.present = present;
        }

        /** The switch state, numbered by the controller (0 or 1). The names are ours. */
        public enum State {
            RETRACT, DEPLOY, UNKNOWN;

            public static State find(int value) {
                State[] all = values();
                return value >= 0 && value < all.length - 1 ? all[value] : UNKNOWN;
            }
        }

        public TransformationSwitch(boolean present, State state) {
            this(state);
            this.present = present;
        }

        public boolean isPresent() {
            return present;
        }
    }
}
