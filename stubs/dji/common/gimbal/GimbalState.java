// Stand-in for the drone SDK's class GimbalState, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

/** The gimbal's state, built by the gimbal from its pushes with the Builder. */
public class GimbalState {
    /**
     * In this stub only the attitude, the mode, the calibrating flag, the three at-stop flags and
     * the yaw relative to the aircraft heading can be read back. The SDK's class also exposes the
     * fine-tune angles, the calibration and balance results and the mount and motor flags through
     * getters; this stub stores those values but never returns them.
     */
    private final Attitude attitudeInDegrees;
    private final float rollFineTuneInDegrees;
    private final float pitchFineTuneInDegrees;
    private final GimbalMode mode;
    private final boolean attitudeReset;
    private final boolean pitchAtStop;
    private final boolean rollAtStop;
    private final boolean yawAtStop;
    private final boolean mountedUpwards;
    private final float yawRelativeToAircraftHeading;
    private final boolean calibrating;
    private final boolean calibrationSuccessful;
    private final int calibrationProgress;
    private final BalanceState balanceState;
    private final boolean balanceTesting;
    private final BalanceTestResult pitchTestResult;
    private final BalanceTestResult rollTestResult;
    private final boolean mobileDeviceMounted;
    private final boolean motorOverloaded;

    private GimbalState(Builder builder) {
        this.attitudeInDegrees = builder.attitudeInDegrees;
        this.rollFineTuneInDegrees = builder.rollFineTuneInDegrees;
        this.pitchFineTuneInDegrees = builder.pitchFineTuneInDegrees;
        this.mode = builder.mode;
        this.attitudeReset = builder.attitudeReset;
        this.pitchAtStop = builder.pitchAtStop;
        this.rollAtStop = builder.rollAtStop;
        this.yawAtStop = builder.yawAtStop;
        this.mountedUpwards = builder.mountedUpwards;
        this.yawRelativeToAircraftHeading = builder.yawRelativeToAircraftHeading;
        this.calibrating = builder.calibrating;
        this.calibrationSuccessful = builder.calibrationSuccessful;
        this.calibrationProgress = builder.calibrationProgress;
        this.balanceState = builder.balanceState;
        this.balanceTesting = builder.balanceTesting;
        this.pitchTestResult = builder.pitchTestResult;
        this.rollTestResult = builder.rollTestResult;
        this.mobileDeviceMounted = builder.mobileDeviceMounted;
        this.motorOverloaded = builder.motorOverloaded;
    }

    public Attitude getAttitudeInDegrees() {
        return attitudeInDegrees;
    }

    public GimbalMode getMode() {
        return mode;
    }

    public boolean isCalibrating() {
        return calibrating;
    }

    public boolean isPitchAtStop() {
        return pitchAtStop;
    }

    public boolean isRollAtStop() {
        return rollAtStop;
    }

    public boolean isYawAtStop() {
        return yawAtStop;
    }

    public float getYawRelativeToAircraftHeading() {
        return yawRelativeToAircraftHeading;
    }

    public static class Builder {
        private Attitude attitudeInDegrees;
        private float rollFineTuneInDegrees;
        private float pitchFineTuneInDegrees;
        private GimbalMode mode;
        private boolean attitudeReset;
        private boolean pitchAtStop;
        private boolean rollAtStop;
        private boolean yawAtStop;
        private boolean mountedUpwards;
        private float yawRelativeToAircraftHeading;
        private boolean calibrating;
        private boolean calibrationSuccessful;
        private int calibrationProgress;
        private BalanceState balanceState;
        private boolean balanceTesting;
        private BalanceTestResult pitchTestResult;
        private BalanceTestResult rollTestResult;
        private boolean mobileDeviceMounted;
        private boolean motorOverloaded;

        public Builder attitudeInDegrees(Attitude attitudeInDegrees) {
            this.attitudeInDegrees = attitudeInDegrees;
            return this;
        }

        public Builder rollFineTuneInDegrees(float rollFineTuneInDegrees) {
            this.rollFineTuneInDegrees = rollFineTuneInDegrees;
            return this;
        }

        public Builder pitchFineTuneInDegrees(float pitchFineTuneInDegrees) {
            this.pitchFineTuneInDegrees = pitchFineTuneInDegrees;
            return this;
        }

        public Builder mode(GimbalMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder isAttitudeReset(boolean attitudeReset) {
            this.attitudeReset = attitudeReset;
            return this;
        }

        public Builder isPitchAtStop(boolean pitchAtStop) {
            this.pitchAtStop = pitchAtStop;
            return this;
        }

        public Builder isRollAtStop(boolean rollAtStop) {
            this.rollAtStop = rollAtStop;
            return this;
        }

        public Builder isYawAtStop(boolean yawAtStop) {
            this.yawAtStop = yawAtStop;
            return this;
        }

        public Builder isMountedUpwards(boolean mountedUpwards) {
            this.mountedUpwards = mountedUpwards;
            return this;
        }

        public Builder yawRelativeAicraftHeading(float yawRelativeToAircraftHeading) {
            this.yawRelativeToAircraftHeading = yawRelativeToAircraftHeading;
            return this;
        }

        public Builder isCalibrating(boolean calibrating) {
            this.calibrating = calibrating;
            return this;
        }

        public Builder isCalibrationSuccessful(boolean calibrationSuccessful) {
            this.calibrationSuccessful = calibrationSuccessful;
            return this;
        }

        public Builder calibrationProgress(int calibrationProgress) {
            this.calibrationProgress = calibrationProgress;
            return this;
        }

        public Builder balanceState(BalanceState balanceState) {
            this.balanceState = balanceState;
            return this;
        }

        public Builder isBalanceTesting(boolean balanceTesting) {
            this.balanceTesting = balanceTesting;
            return this;
        }

        public Builder pitchTestResult(BalanceTestResult pitchTestResult) {
            this.pitchTestResult = pitchTestResult;
            return this;
        }

        public Builder rollTestResult(BalanceTestResult rollTestResult) {
            this.rollTestResult = rollTestResult;
            return this;
        }

        public Builder isMobileDeviceMounted(boolean mobileDeviceMounted) {
            this.mobileDeviceMounted = mobileDeviceMounted;
            return this;
        }

        public Builder isMotorOverloaded(boolean motorOverloaded) {
            this.motorOverloaded = motorOverloaded;
            return this;
        }

        public GimbalState build() {
            return new GimbalState(this);
        }
    }

    public interface Callback {
        void onUpdate(GimbalState state);
    }
}
