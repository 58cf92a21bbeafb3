// Stand-in for the drone SDK's internal class EnvironmentManager (the SDK's internals are not available here).
package dji.midware.config.environment;

/** Environment switches: whether analytics are disabled (as set; enabled by default). */
public class EnvironmentManager {
    private static EnvironmentManager instance;

    private boolean disableAnalytics;

    public static synchronized EnvironmentManager getInstance() {
        if (instance == null) {
            instance = new EnvironmentManager();
        }
        return instance;
    }

    public synchronized boolean shouldDisableAnalytics() {
        return disableAnalytics;
    }

    public synchronized void setDisableAnalytics(boolean disableAnalytics) {
        this.disableAnalytics = disableAnalytics;
    }
}
