// Stand-in for the drone SDK's internal class NetworkUtils (the SDK's internals are not available here).
package dji.midware.util;

/** Network state, as the SDK's own NetworkChecker sees it. */
public class NetworkUtils {
    public static boolean isNetworkAvailable() {
        return NetworkChecker.isNetworkAvailable();
    }
}
