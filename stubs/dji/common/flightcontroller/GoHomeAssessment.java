// Stand-in for the drone SDK's class GoHomeAssessment, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** What the smart battery reports about going home; built with its Builder from the battery push. */
public class GoHomeAssessment {
    /**
     * Only remainingFlightTime and smartRTHState have getters in this stub, so the other six
     * values are kept but cannot be read back. The SDK's GoHomeAssessment gives a getter for each
     * value, such as getTimeNeededToGoHome and getSmartRTHCountdown.
     */
    private final int batteryPercentageNeededToGoHome;
    private final int maxRadiusAircraftCanFlyAndGoHome;
    private final int remainingFlightTime;
    private final int timeNeededToLandFromCurrentHeight;
    private final int timeNeededToGoHome;
    private final int batteryPercentageNeededToLandFromCurrentHeight;
    private final SmartRTHState smartRTHState;
    private final int smartRTHCountdown;

    private GoHomeAssessment(Builder builder) {
        this.batteryPercentageNeededToGoHome = builder.batteryPercentageNeededToGoHome;
        this.maxRadiusAircraftCanFlyAndGoHome = builder.maxRadiusAircraftCanFlyAndGoHome;
        this.remainingFlightTime = builder.remainingFlightTime;
        this.timeNeededToLandFromCurrentHeight = builder.timeNeededToLandFromCurrentHeight;
        this.timeNeededToGoHome = builder.timeNeededToGoHome;
        this.batteryPercentageNeededToLandFromCurrentHeight = builder.batteryPercentageNeededToLandFromCurrentHeight;
        this.smartRTHState = builder.smartRTHState;
        this.smartRTHCountdown = builder.smartRTHCountdown;
    }

    public int getRemainingFlightTime() {
        return remainingFlightTime;
    }

    public SmartRTHState getSmartRTHState() {
        return smartRTHState;
    }

    public static class Builder {
        private int batteryPercentageNeededToGoHome;
        private int maxRadiusAircraftCanFlyAndGoHome;
        private int remainingFlightTime;
        private int timeNeededToLandFromCurrentHeight;
        private int timeNeededToGoHome;
        private int batteryPercentageNeededToLandFromCurrentHeight;
        private SmartRTHState smartRTHState;
        private int smartRTHCountdown;

        public Builder batteryPercentageNeededToGoHome(int value) {
            this.batteryPercentageNeededToGoHome = value;
            return this;
        }

        public Builder maxRadiusAircraftCanFlyAndGoHome(int value) {
            this.maxRadiusAircraftCanFlyAndGoHome = value;
            return this;
        }

        public Builder remainingFlightTime(int value) {
            this.remainingFlightTime = value;
            return this;
        }

        public Builder timeNeededToLandFromCurrentHeight(int value) {
            this.timeNeededToLandFromCurrentHeight = value;
            return this;
        }

        public Builder timeNeededToGoHome(int value) {
            this.timeNeededToGoHome = value;
            return this;
        }

        public Builder batteryPercentageNeededToLandFromCurrentHeight(int value) {
            this.batteryPercentageNeededToLandFromCurrentHeight = value;
            return this;
        }

        public Builder smartRTHState(SmartRTHState value) {
            this.smartRTHState = value;
            return this;
        }

        public Builder smartRTHCountdown(int value) {
            this.smartRTHCountdown = value;
            return this;
        }

        public GoHomeAssessment build() {
            return new GoHomeAssessment(this);
        }
    }
}
