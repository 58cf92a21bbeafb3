// Stand-in for the drone SDK's internal class FlyfrbLaunchUtil (the SDK's internals are not available here).
package dji.midware.data.forbid.util;

import android.content.Context;

import dji.midware.data.forbid.DJIFlyForbidController;

/** Starts the fly-zone controller with the app's context. */
public class FlyfrbLaunchUtil {

    public static void init(Context context) {
        DJIFlyForbidController.getInstance(context);
    }
}
