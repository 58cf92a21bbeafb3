// Stand-in for the drone SDK's class ThreadDispatcher, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.threading;

public class ThreadDispatcher {

    /** As dji.sdksharedlib.thread.ThreadDispatcher.dispatch. */
    public static void dispatch(Runnable task, boolean onMainThread) {
        dji.sdksharedlib.thread.ThreadDispatcher.dispatch(task, onMainThread);
    }
}
