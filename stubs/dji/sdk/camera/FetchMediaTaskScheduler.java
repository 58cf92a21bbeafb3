// Stand-in for the drone SDK's class FetchMediaTaskScheduler, missing from this repo (the SDK's internals are not available here).
package dji.sdk.camera;

/** The queue of media fetch tasks of a media manager; the SDK's callers only start and stop it. */
public class FetchMediaTaskScheduler {

    private boolean running;

    public synchronized void init() {
        running = true;
    }

    public synchronized void destroy() {
        running = false;
    }
}
