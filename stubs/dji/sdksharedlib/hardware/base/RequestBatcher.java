// Stand-in for the drone SDK's internal class RequestBatcher (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects requests and hands them to fetchAll as one batch. The stand-in does not wait for more
 * requests: each call sends what is queued at that moment, on the caller's thread.
 */
public abstract class RequestBatcher {
    private final List<Object> queue = new ArrayList<Object>();

    protected void addRequest(Object request) {
        List<Object> batch;
        synchronized (this) {
            queue.add(request);
            batch = new ArrayList<Object>(queue);
            queue.clear();
        }
        fetchAll(batch);
    }

    /** Sends one batch of queued requests and answers each. */
    protected abstract void fetchAll(List<Object> batchedRequests);
}
