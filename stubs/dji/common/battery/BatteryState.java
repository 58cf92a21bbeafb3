// Stand-in for the drone SDK's class BatteryState, missing from this repo (the SDK's internals are not available here).
package dji.common.battery;

/** The battery's state, built by the battery from its pushes with the Builder. */
public class BatteryState {
    private final int fullChargeCapacity;
    private final int chargeRemaining;
    private final int voltage;
    private final int current;
    private final int lifetimeRemaining;
    private final int chargeRemainingInPercent;
    private final float temperature;
    private final int numberOfDischarges;
    private final boolean beingCharged;
    private final BatteryCellVoltageLevel cellVoltageLevel;

    private BatteryState(Builder builder) {
        this.fullChargeCapacity = builder.fullChargeCapacity;
        this.chargeRemaining = builder.chargeRemaining;
        this.voltage = builder.voltage;
        this.current = builder.current;
        this.lifetimeRemaining = builder.lifetimeRemaining;
        this.chargeRemainingInPercent = builder.chargeRemainingInPercent;
        this.temperature = builder.temperature;
        this.numberOfDischarges = builder.numberOfDischarges;
        this.beingCharged = builder.beingCharged;
        this.cellVoltageLevel = builder.cellVoltageLevel;
    }

    /**
     * This stub reads back only the percentage. The SDK's BatteryState also has getters for the
     * other fields the Builder sets, such as voltage, current, temperature and discharge count,
     * none of which can be read here.
     */
    public int getChargeRemainingInPercent() {
        return chargeRemainingInPercent;
    }

    public interface Callback {
        void onUpdate(BatteryState state);
    }

    public static class Builder {
        private int fullChargeCapacity;
        private int chargeRemaining;
        private int voltage;
        private int current;
        private int lifetimeRemaining;
        private int chargeRemainingInPercent;
        private float temperature;
        private int numberOfDischarges;
        private boolean beingCharged;
        private BatteryCellVoltageLevel cellVoltageLevel;

        public Builder fullChargeCapacity(int fullChargeCapacity) {
            this.fullChargeCapacity = fullChargeCapacity;
            return this;
        }

        public Builder chargeRemaining(int chargeRemaining) {
            this.chargeRemaining = chargeRemaining;
            return this;
        }

        public Builder voltage(int voltage) {
            this.voltage = voltage;
            return this;
        }

        public Builder current(int current) {
            this.current = current;
            return this;
        }

        public Builder lifetimeRemaining(int lifetimeRemaining) {
            this.lifetimeRemaining = lifetimeRemaining;
            return this;
        }

        public Builder chargeRemainingInPercent(int chargeRemainingInPercent) {
            this.chargeRemainingInPercent = chargeRemainingInPercent;
            return this;
        }

        public Builder temperature(float temperature) {
            this.temperature = temperature;
            return this;
        }

        public Builder numberOfDischarges(int numberOfDischarges) {
            this.numberOfDischarges = numberOfDischarges;
            return this;
        }

        public Builder isBeingCharged(boolean beingCharged) {
            this.beingCharged = beingCharged;
            return this;
        }

        public Builder cellVoltageLevel(BatteryCellVoltageLevel cellVoltageLevel) {
            this.cellVoltageLevel = cellVoltageLevel;
            return this;
        }

        public BatteryState build() {
            return new BatteryState(this);
        }
    }
}
