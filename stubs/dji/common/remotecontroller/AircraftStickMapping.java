// Stand-in for the drone SDK's internal class AircraftStickMapping (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** What one stick axis controls, and whether it is reversed. */
public class AircraftStickMapping {
    private final AircraftStickMappingTarget mappingTarget;
    private final boolean reversed;

    private AircraftStickMapping(Builder builder) {
        this.mappingTarget = builder.mappingTarget;
        this.reversed = builder.reversed;
    }

    public AircraftStickMappingTarget getMappingTarget() {
        return mappingTarget;
    }

    public boolean isReversed() {
        return reversed;
    }

    public static class Builder {
        private AircraftStickMappingTarget mappingTarget;
        private boolean reversed;

        public Builder mappingTarget(AircraftStickMappingTarget mappingTarget) {
            this.mappingTarget = mappingTarget;
            return this;
        }

        public Builder isReversed(boolean reversed) {
            this.reversed = reversed;
            return this;
        }

        public AircraftStickMapping build() {
            return new AircraftStickMapping(this);
        }
    }
}
