// Stand-in for the drone SDK's class SharedLibController, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib;

import android.content.Context;

/** Holds the application context between init and destroy. */
public class SharedLibController {
    private static final SharedLibController INSTANCE = new SharedLibController();

    private Context context;

    public static SharedLibController getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context;
    }

    public synchronized void destroy() {
        this.context = null;
    }
}
