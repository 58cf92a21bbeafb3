// Stand-in for the drone SDK's internal class DataRcGetPushFollowFocus2 (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The remote controller's focus-wheel push. It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public class DataRcGetPushFollowFocus2 extends DataRcGetPushFollowFocusBase {
    private static DataRcGetPushFollowFocus2 instance;

    public static synchronized DataRcGetPushFollowFocus2 getInstance() {
        if (instance == null) {
            instance = new DataRcGetPushFollowFocus2();
        }
        return instance;
    }
}
