// Stand-in for the drone SDK's class Waypoint, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.List;

/** A point of a waypoint mission: position, altitude, turn mode and the actions to carry out there. */
public class Waypoint {
    public double latitude;
    public double longitude;
    public float altitude;
    public WaypointTurnMode turnMode;
    public List<WaypointAction> waypointActions = new ArrayList<WaypointAction>();

    public Waypoint(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    /** Same latitude, longitude and altitude. */
    public boolean isEqualPosition(Waypoint other) {
        return other != null && latitude == other.latitude && longitude == other.longitude && altitude == other.altitude;
    }
}
