// Stand-in for the drone SDK's internal class NFZLogUtil (the SDK's internals are not available here).
package dji.midware.data.forbid.util;

import android.util.Log;

/** The fly-zone log, written to android.util.Log. */
public class NFZLogUtil {

    private static final String TAG = "NFZ";

    public static void LOGD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void savedLOGD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void savedLOGE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
