// Stand-in for the drone SDK's class ThreadDispatcher, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task later, not inside the caller: on the main thread when asked, otherwise on one
 * background thread, in the order posted. The other ThreadDispatcher/ThreadUtils stand-ins use
 * this one.
 */
public class ThreadDispatcher {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "ThreadDispatcher");
        thread.setDaemon(true);
        return thread;
    });

    public static void dispatch(Runnable task, boolean onMainThread) {
        if (onMainThread) {
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            BACKGROUND.execute(task);
        }
    }
}
