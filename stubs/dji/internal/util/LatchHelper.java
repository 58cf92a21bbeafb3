// Stand-in for the drone SDK's internal class LatchHelper (the SDK's internals are not available here).
package dji.internal.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** One shared latch: set up with a count, counted down by callbacks, waited on with a limit in seconds. */
public class LatchHelper {

    private static final LatchHelper INSTANCE = new LatchHelper();

    private CountDownLatch latch;

    public static LatchHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setUpLatch(int count) {
        latch = new CountDownLatch(count);
    }

    public void countDownLatch() {
        CountDownLatch current = latch;
        if (current != null) {
            current.countDown();
        }
    }

    /** Waits until the latch reaches zero or the limit passes. */
    public void waitForLatch(int seconds) {
        CountDownLatch current = latch;
        if (current == null) {
            return;
        }
        try {
            current.await(seconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
