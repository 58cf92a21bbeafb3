// Stand-in for the drone SDK's class HotpointMission, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.hotpoint;

import dji.common.error.DJIError;
import dji.common.model.LocationCoordinate2D;

/** A hotpoint mission: circle a point at a radius and altitude, at an angular velocity. */
public class HotpointMission {
    private LocationCoordinate2D hotpoint;
    private double altitude;
    private double radius;
    private float angularVelocity;
    private boolean clockwise;
    private HotpointStartPoint startPoint;
    private HotpointHeading heading;

    public LocationCoordinate2D getHotpoint() {
        return hotpoint;
    }

    public void setHotpoint(LocationCoordinate2D hotpoint) {
        this.hotpoint = hotpoint;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /** In degrees per second. */
    public float getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularVelocity(float angularVelocity) {
        this.angularVelocity = angularVelocity;
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    public HotpointStartPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(HotpointStartPoint startPoint) {
        this.startPoint = startPoint;
    }

    public HotpointHeading getHeading() {
        return heading;
    }

    public void setHeading(HotpointHeading heading) {
        this.heading = heading;
    }

    /** Takes every value of the other mission. */
    public void resetMissionWithData(HotpointMission other) {
        this.hotpoint = other.hotpoint;
        this.altitude = other.altitude;
        this.radius = other.radius;
        this.angularVelocity = other.angularVelocity;
        this.clockwise = other.clockwise;
        this.startPoint = other.startPoint;
        this.heading = other.heading;
    }

    /**
     * Null when the mission can be flown: a valid hotpoint, a start point and a heading, radius and
     * altitude from 5 to 500 (the bounds HotpointMissionOperator checks too).
     */
    public DJIError checkParameters() {
        if (hotpoint == null || !hotpoint.isValid() || startPoint == null || heading == null
                || radius < 5.0 || radius > 500.0 || altitude < 5.0 || altitude > 500.0) {
            return DJIError.COMMON_PARAM_INVALID;
        }
        return null;
    }
}
