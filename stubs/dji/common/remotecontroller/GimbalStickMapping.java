// Stand-in for the drone SDK's internal class GimbalStickMapping (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** What one stick axis controls, and whether it is reversed. */
public class GimbalStickMapping {
    private final GimbalStickMappingTarget mappingTarget;
    private final boolean reversed;

    private GimbalStickMapping(Builder builder) {
        this.mappingTarget = builder.mappingTarget;
        this.reversed = builder.reversed;
    }

    public GimbalStickMappingTarget getMappingTarget() {
        return mappingTarget;
    }

    public boolean isReversed() {
        return reversed;
    }

    public static class Builder {
        private GimbalStickMappingTarget mappingTarget;
        private boolean reversed;

        public Builder mappingTarget(GimbalStickMappingTarget mappingTarget) {
            this.mappingTarget = mappingTarget;
            return this;
        }

        public Builder isReversed(boolean reversed) {
            this.reversed = reversed;
            return this;
        }

        public GimbalStickMapping build() {
            return new GimbalStickMapping(this);
        }
    }
}
