// Stand-in for the drone SDK's internal class EnvironmentManager (the SDK's internals are not available here).
package dji.midware.core.env;

/** The SDK's runtime environment. No server can be reached here, so it runs offline. */
public class EnvironmentManager {

    private static final EnvironmentManager INSTANCE = new EnvironmentManager();

    private final boolean offlineMode = true;

    public static EnvironmentManager getInstance() {
        return INSTANCE;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }
}
