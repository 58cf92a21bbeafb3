// Stand-in for the drone SDK's internal class DJILogHelper (the SDK's internals are not available here).
package dji.log;

/** DJILog writes straight to android.util.Log, so there is no log file to close here. */
public class DJILogHelper {

    private static final DJILogHelper INSTANCE = new DJILogHelper();

    public static DJILogHelper getInstance() {
        return INSTANCE;
    }

    public void closeLog() {
    }

    /** Writes an error line to android.util.Log. */
    public void LOGE(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
