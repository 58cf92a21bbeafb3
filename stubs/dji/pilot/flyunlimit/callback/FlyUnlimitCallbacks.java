// Stand-in for the drone SDK's internal class FlyUnlimitCallbacks (the SDK's internals are not available here).
package dji.pilot.flyunlimit.callback;

import dji.common.DJIFlyForbidError;

public class FlyUnlimitCallbacks {
    /** null means success. */
    public interface ResultCallback {
        void onResult(DJIFlyForbidError error);
    }
}
