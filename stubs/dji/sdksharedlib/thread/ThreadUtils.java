// Stand-in for the drone SDK's class ThreadUtils, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.thread;

public class ThreadUtils {

    /** As ThreadDispatcher.dispatch. */
    public static void post(Runnable task, boolean onMainThread) {
        ThreadDispatcher.dispatch(task, onMainThread);
    }
}
