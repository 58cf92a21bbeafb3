// Stand-in for the drone SDK's internal class SDKLogsEngine (the SDK's internals are not available here).
package dji.internal.sdklogs;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.network.DJIFeatureFlags;

/**
 * The SDK's log archive. The SDK's log goes to android.util.Log here, so there are no log files
 * to archive, and the upload server cannot be reached.
 */
public class SDKLogsEngine {

    private static SDKLogsEngine instance;

    private DJIFeatureFlags flags;

    public static synchronized SDKLogsEngine getInstance() {
        if (instance == null) {
            instance = new SDKLogsEngine();
        }
        return instance;
    }

    /** No archive is made: the callback gets COMMON_UNSUPPORTED and the answer is null. */
    public String archiveLogs(CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.COMMON_UNSUPPORTED);
        return null;
    }

    public void uploadArchivedLogs(CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIError.NO_NETWORK);
    }

    /** null when no flags are known. */
    public synchronized void updateConfigBasedOnFlags(DJIFeatureFlags flags) {
        this.flags = flags;
    }

    /** Drops the singleton; the next getInstance makes a new engine. */
    public void destroy() {
        synchronized (SDKLogsEngine.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
