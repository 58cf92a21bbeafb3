// Stand-in for the drone SDK's internal class DJIAnalyticsTimeOutHelper (the SDK's internals are not available here).
package dji.internal.analytics.helper;

/**
 * When a failed analytics upload may be tried again: not before the wait time has passed since
 * the last attempt; each retry doubles the wait, up to a limit.
 */
public class DJIAnalyticsTimeOutHelper {

    private static final long FIRST_WAIT_MS = 1000;
    private static final long MAX_WAIT_MS = 60 * 1000;

    private static long waitMs = FIRST_WAIT_MS;
    private static long lastAttemptMs;

    /** A new upload attempt starts: the wait starts over. */
    public static synchronized void startTimer() {
        waitMs = FIRST_WAIT_MS;
        lastAttemptMs = System.currentTimeMillis();
    }

    public static synchronized boolean shouldRetryNow() {
        return System.currentTimeMillis() - lastAttemptMs >= waitMs;
    }

    public static synchronized void retry() {
        lastAttemptMs = System.currentTimeMillis();
        waitMs = Math.min(MAX_WAIT_MS, waitMs * 2);
    }

    public static synchronized long getMinimumWaitTime() {
        return waitMs;
    }
}
