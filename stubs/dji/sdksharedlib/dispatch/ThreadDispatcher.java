// Stand-in for the drone SDK's class ThreadDispatcher, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.dispatch;

public class ThreadDispatcher {

    /** As dji.sdksharedlib.thread.ThreadDispatcher.dispatch. */
    public static void post(Runnable task, boolean onMainThread) {
        dji.sdksharedlib.thread.ThreadDispatcher.dispatch(task, onMainThread);
    }

    /** The same as post. */
    public static void dispatch(Runnable task, boolean onMainThread) {
        post(task, onMainThread);
    }
}
