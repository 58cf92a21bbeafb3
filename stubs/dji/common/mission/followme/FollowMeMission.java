// Stand-in for the drone SDK's class FollowMeMission, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.followme;

/** A follow-me mission: the heading, and the target's start position and altitude. */
public class FollowMeMission {
    private final FollowMeHeading heading;
    private final double latitude;
    private final double longitude;
    private final float altitude;

    public FollowMeMission(FollowMeHeading heading, double latitude, double longitude, float altitude) {
        this.heading = heading;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public FollowMeHeading getHeading() {
        return heading;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAltitude() {
        return altitude;
    }
}
