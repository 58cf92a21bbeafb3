// Stand-in for the drone SDK's internal class LooperProvider (the SDK's internals are not available here).
package dji.midware.util;

import android.os.HandlerThread;
import android.os.Looper;

/** Supplies the looper of one background thread, started on first use. */
public class LooperProvider {
    private static HandlerThread thread;

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("LooperProvider");
            thread.start();
        }
        return thread.getLooper();
    }
}
