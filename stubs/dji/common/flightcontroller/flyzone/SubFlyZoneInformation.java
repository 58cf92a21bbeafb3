// Stand-in for the drone SDK's class SubFlyZoneInformation, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.flyzone;

import dji.common.model.LocationCoordinate2D;

import java.util.List;

/** One part of a polygon fly zone: a polygon or a cylinder with its height limit; built with its Builder. */
public class SubFlyZoneInformation {
    /**
     * This stub keeps every value the Builder sets but has no getter for any of them, unlike the
     * SDK's class, which lets callers read each part's values back.
     */
    private final int subAreaID;
    private final SubFlyZoneShape graphic;
    private final List<LocationCoordinate2D> polygonPoints;
    private final LocationCoordinate2D coordinate;
    private final double radius;
    private final double maximumFlightHeight;

    private SubFlyZoneInformation(Builder builder) {
        this.subAreaID = builder.subAreaID;
        this.graphic = builder.graphic;
        this.polygonPoints = builder.polygonPoints;
        this.coordinate = builder.coordinate;
        this.radius = builder.radius;
        this.maximumFlightHeight = builder.maximumFlightHeight;
    }

    public static class Builder {
        private int subAreaID;
        private SubFlyZoneShape graphic;
        private List<LocationCoordinate2D> polygonPoints;
        private LocationCoordinate2D coordinate;
        private double radius;
        private double maximumFlightHeight;

        public Builder subAreaID(int subAreaID) {
            this.subAreaID = subAreaID;
            return this;
        }

        public Builder graphic(SubFlyZoneShape graphic) {
            this.graphic = graphic;
            return this;
        }

        public Builder polygonPoints(List<LocationCoordinate2D> polygonPoints) {
            this.polygonPoints = polygonPoints;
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

        public Builder maximumFlightHeight(double maximumFlightHeight) {
            this.maximumFlightHeight = maximumFlightHeight;
            return this;
        }

        public SubFlyZoneInformation build() {
            return new SubFlyZoneInformation(this);
        }
    }
}
