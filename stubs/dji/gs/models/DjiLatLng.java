// Stand-in for the drone SDK's internal class DjiLatLng (the SDK's internals are not available here).
package dji.gs.models;

/** A latitude/longitude pair in degrees. */
public class DjiLatLng {
    public double latitude;
    public double longitude;

    public DjiLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** True for a real location: within the valid ranges and not the unset 0, 0. */
    public boolean isAvailable() {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && !(latitude == 0 && longitude == 0);
    }
}
