// Stand-in for the drone SDK's internal class DataRcGetPushFollowFocus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The remote controller's focus-wheel push. It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public class DataRcGetPushFollowFocus extends DataRcGetPushFollowFocusBase {
    private static DataRcGetPushFollowFocus instance;

    public static synchronized DataRcGetPushFollowFocus getInstance() {
        if (instance == null) {
            instance = new DataRcGetPushFollowFocus();
        }
        return instance;
    }
}
