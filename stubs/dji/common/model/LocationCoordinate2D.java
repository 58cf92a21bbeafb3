// Stand-in for the drone SDK's class LocationCoordinate2D, missing from this repo (the SDK's internals are not available here).
package dji.common.model;

/** A latitude and longitude in degrees; compared by value. */
public class LocationCoordinate2D {
    private final double latitude;
    private final double longitude;

    public LocationCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isValid() {
        return isValid(latitude, longitude);
    }

    /** Both values are numbers within [-90, 90] and [-180, 180]. */
    public static boolean isValid(double latitude, double longitude) {
        return Math.abs(latitude) <= 90.0d && Math.abs(longitude) <= 180.0d;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationCoordinate2D)) {
            return false;
        }
        LocationCoordinate2D other = (LocationCoordinate2D) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }
}
