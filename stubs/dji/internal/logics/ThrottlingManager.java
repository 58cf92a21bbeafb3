// Stand-in for the drone SDK's internal class ThrottlingManager (the SDK's internals are not available here).
package dji.internal.logics;

import dji.internal.network.DJIFeatureFlags;

/** Holds the feature flags that limit how often the SDK may call the servers. */
public class ThrottlingManager {

    private static final ThrottlingManager INSTANCE = new ThrottlingManager();

    private DJIFeatureFlags flags;

    public static ThrottlingManager getInstance() {
        return INSTANCE;
    }

    /** null when no flags are known. */
    public synchronized void initWithFeatureFlags(DJIFeatureFlags flags) {
        this.flags = flags;
    }

    public synchronized void destroy() {
        flags = null;
    }
}
