// Stand-in for the drone SDK's class FlyZoneInformation, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flyzone;

import dji.common.model.LocationCoordinate2D;

/** One fly zone as the fly-zone manager describes it; built with its Builder. */
public class FlyZoneInformation {
    /**
     * This stub has no getters, so none of these values can be read back once the Builder has
     * built the object. The SDK's FlyZoneInformation exposes them through getters such as
     * getFlyZoneID, getName and getCoordinate.
     */
    private final long flyZoneID;
    private final String name;
    private final LocationCoordinate2D coordinate;
    private final double radius;
    private final String startTime;
    private final String endTime;
    private final String unlockStartTime;
    private final String unlockEndTime;
    private final FlyZoneGEOCategory category;
    private final FlyZoneShape shape;
    private final FlyZoneReason flyZoneReason;
    private final FlyZoneType flyZoneType;
    private final SubFlyZoneInformation[] subFlyZoneInformation;

    private FlyZoneInformation(Builder builder) {
        this.flyZoneID = builder.flyZoneID;
        this.name = builder.name;
        this.coordinate = builder.coordinate;
        this.radius = builder.radius;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.unlockStartTime = builder.unlockStartTime;
        this.unlockEndTime = builder.unlockEndTime;
        this.category = builder.category;
        this.shape = builder.shape;
        this.flyZoneReason = builder.flyZoneReason;
        this.flyZoneType = builder.flyZoneType;
        this.subFlyZoneInformation = builder.subFlyZoneInformation;
    }

    public static class Builder {
        private long flyZoneID;
        private String name;
        private LocationCoordinate2D coordinate;
        private double radius;
        private String startTime;
        private String endTime;
        private String unlockStartTime;
        private String unlockEndTime;
        private FlyZoneGEOCategory category;
        private FlyZoneShape shape;
        private FlyZoneReason flyZoneReason;
        private FlyZoneType flyZoneType;
        private SubFlyZoneInformation[] subFlyZoneInformation;

        public Builder flyZoneID(long flyZoneID) {
            this.flyZoneID = flyZoneID;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder coordinate(LocationCoordinate2D coordinate) {
            this.coordinate = coordinate;
            return this;
        }

        public Builder radius(double radius) {
            this.radius = radius;
            return this;
        }

        public Builder startTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder endTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder unlockStartTime(String unlockStartTime) {
            this.unlockStartTime = unlockStartTime;
            return this;
        }

        public Builder unlockEndTime(String unlockEndTime) {
            this.unlockEndTime = unlockEndTime;
            return this;
        }

        public Builder category(FlyZoneGEOCategory category) {
            this.category = category;
            return this;
        }

        public Builder shape(FlyZoneShape shape) {
            this.shape = shape;
            return this;
        }

        public Builder flyZoneReason(FlyZoneReason flyZoneReason) {
            this.flyZoneReason = flyZoneReason;
            return this;
        }

        public Builder flyZoneType(FlyZoneType flyZoneType) {
            this.flyZoneType = flyZoneType;
            return this;
        }

        public Builder subFlyZoneInformation(SubFlyZoneInformation[] subFlyZoneInformation) {
            this.subFlyZoneInformation = subFlyZoneInformation;
            return this;
        }

        public FlyZoneInformation build() {
            return new FlyZoneInformation(this);
        }
    }
}
