// Stand-in for the drone SDK's internal class GeoFeatureUtil (the SDK's internals are not available here).
package dji.logic.feature;

import android.content.Context;

import dji.internal.GeoDbKeys;
import dji.midware.util.PreferenceUtils;
import dji.sdk.sdkmanager.DJISDKManager;

/** Whether the GEO zone system can be used: only once a GEO (AirMap) database version is stored. */
public class GeoFeatureUtil {

    public static boolean isGeoFeatureAvailable() {
        Context context = DJISDKManager.getInstance().getContext();
        return context != null
                && !PreferenceUtils.getString2(context, GeoDbKeys.airmapFlyForbidVersionKey, "").isEmpty();
    }
}
