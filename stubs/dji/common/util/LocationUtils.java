// Stand-in for the drone SDK's class LocationUtils, missing from this repo (the SDK's internals are not available here).
package dji.common.util;

/** Plain coordinate arithmetic on degrees. */
public class LocationUtils {
    private static final double EARTH_RADIUS_IN_METERS = 6371000.0d;

    /** The latitude lies within [-90, 90] and the longitude within [-180, 180] (NaN does not). */
    public static boolean checkValidGPSCoordinate(double latitude, double longitude) {
        return Math.abs(latitude) <= 90.0d && Math.abs(longitude) <= 180.0d;
    }

    /** Great-circle (haversine) distance between two points given in degrees. */
    public static double getDistanceInMeterFromTwoGPSLocations(double latitude1, double longitude1,
                                                               double latitude2, double longitude2) {
        double phi1 = Math.toRadians(latitude1);
        double phi2 = Math.toRadians(latitude2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS_IN_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double radianToDegree(double radian) {
        return Math.toDegrees(radian);
    }
}
