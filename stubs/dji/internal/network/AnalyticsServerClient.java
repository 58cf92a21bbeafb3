// Stand-in for the drone SDK's internal class AnalyticsServerClient (the SDK's internals are not available here).
package dji.internal.network;

import java.util.List;

/**
 * The client of the SDK maker's web services (feature flags, analytics upload, country code,
 * aircraft binding). None of those servers can be reached here: every request fails at once.
 */
public class AnalyticsServerClient {

    private static AnalyticsServerClient instance;

    public static synchronized AnalyticsServerClient getInstance() {
        if (instance == null) {
            instance = new AnalyticsServerClient();
        }
        return instance;
    }

    private static void unreachable(FeatureFlagsCallbacks.FeatureFlagsCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    public void fetchFeatureFlags(String apiKey, String installId, String packageName, String sdkBuildNumber,
                                  String locale, FeatureFlagsCallbacks.FeatureFlagsCallback callback) {
        unreachable(callback);
    }

    public void uploadEvents(List<DJIAnalyticsEvent> events, FeatureFlagsCallbacks.FeatureFlagsCallback callback) {
        unreachable(callback);
    }

    public void getCountryCodeByIp(FeatureFlagsCallbacks.FeatureFlagsCallback callback) {
        unreachable(callback);
    }

    public void getCountryCodeByLocation(double latitude, double longitude,
                                         FeatureFlagsCallbacks.FeatureFlagsCallback callback) {
        unreachable(callback);
    }

    public void fetchBindingState(String sn, int mcc, double latitude, double longitude,
                                  FeatureFlagsCallbacks.FeatureFlagsCallback callback) {
        unreachable(callback);
    }

    public void deleteBinding(String phoneNum, FeatureFlagsCallbacks.FeatureFlagsCallback callback) {
        unreachable(callback);
    }

    /** Nothing is pending, so there is nothing to stop. */
    public void shutdown() {
    }

    /** Drops the singleton; the next getInstance makes a new client. */
    public void destroy() {
        synchronized (AnalyticsServerClient.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
