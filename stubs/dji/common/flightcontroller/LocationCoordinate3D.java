// Stand-in for the drone SDK's class LocationCoordinate3D, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

public class LocationCoordinate3D {
    private final double latitude;
    private final double longitude;
    private final float altitude;

    public LocationCoordinate3D(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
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
