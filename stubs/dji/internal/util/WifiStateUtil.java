// Stand-in for the drone SDK's internal class WifiStateUtil (the SDK's internals are not available here).
package dji.internal.util;

/** No server is reachable here: a ping never gets an answer. */
public class WifiStateUtil {

    public static boolean ping(String url, int timeoutMs) {
        return false;
    }
}
