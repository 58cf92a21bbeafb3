// Stand-in for the drone SDK's internal class DJIFeatureFlags (the SDK's internals are not available here).
package dji.internal.network;

/**
 * Feature flags as a flags server would send them. No server answers here, so a new object holds
 * no flags; a saved copy lives for the process.
 */
public class DJIFeatureFlags {

    private static DJIFeatureFlags savedLocal;

    private boolean hasFlags;
    private boolean analyticsEnabled;
    private boolean networkingEnabled;
    private int eventCountPerUpload;
    private int maximumCacheSize;
    private long sessionReconnectionGracePeriodTimeInterval;

    public boolean hasFlags() {
        return hasFlags;
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public boolean isNetworkingEnabled() {
        return networkingEnabled;
    }

    public int getEventCountPerUpload() {
        return eventCountPerUpload;
    }

    public int getMaximumCacheSize() {
        return maximumCacheSize;
    }

    public long getSessionReconnectionGracePeriodTimeInterval() {
        return sessionReconnectionGracePeriodTimeInterval;
    }

    public void saveToLocal() {
        synchronized (DJIFeatureFlags.class) {
            savedLocal = this;
        }
    }

    /** The copy saved last, or null when none was saved. */
    public static synchronized DJIFeatureFlags loadFromLocal() {
        return savedLocal;
    }
}
