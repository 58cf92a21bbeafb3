// Stand-in for the drone SDK's internal class DJIAnalyticsCacheInteractionListener (the SDK's internals are not available here).
package dji.internal.analytics.listener;

/**
 * The listener the analytics engine gives the key cache to be told about get, set and action
 * calls; the SDK's callers only hand the one instance to the cache and take it back.
 */
public class DJIAnalyticsCacheInteractionListener {

    private static final DJIAnalyticsCacheInteractionListener INSTANCE = new DJIAnalyticsCacheInteractionListener();

    public static DJIAnalyticsCacheInteractionListener getInstance() {
        return INSTANCE;
    }
}
