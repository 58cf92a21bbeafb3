// Stand-in for the drone SDK's class SharedLibController, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib;

import android.content.Context;

import dji.midware.util.ContextUtil;
import dji.sdksharedlib.hardware.HardwareEvents;

/**
 * Holds the application context between init and destroy (and hands it to ContextUtil); hardware
 * events flow in between.
 */
public class SharedLibController {
    private static final SharedLibController INSTANCE = new SharedLibController();

    private Context context;

    public static SharedLibController getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context;
        ContextUtil.setContext(context);
        HardwareEvents.getInstance().start();
    }

    public synchronized void destroy() {
        HardwareEvents.getInstance().stop();
        this.context = null;
    }
}
