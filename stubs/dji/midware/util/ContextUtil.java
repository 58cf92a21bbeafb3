// Stand-in for the drone SDK's internal class ContextUtil (the SDK's internals are not available here).
package dji.midware.util;

import android.content.Context;

/** Holds the application context it was given (null until then). */
public class ContextUtil {
    private static Context context;

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized void setContext(Context appContext) {
        context = appContext;
    }
}
