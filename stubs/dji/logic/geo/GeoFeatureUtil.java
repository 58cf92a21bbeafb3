// Stand-in for the drone SDK's class GeoFeatureUtil under the package name dji.logic.geo, missing from this repo (the SDK's internals are not available here).
package dji.logic.geo;

/** The GEO zone feature, as dji.logic.feature.GeoFeatureUtil (the same class under another package name). */
public class GeoFeatureUtil extends dji.logic.feature.GeoFeatureUtil {

    /** Whether the GEO zone system can be used: the same as isGeoFeatureAvailable. */
    public static boolean isGeoEnabled() {
        return isGeoFeatureAvailable();
    }
}
