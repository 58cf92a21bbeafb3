// Stand-in for the drone SDK's internal class WhiteListCallbacks (the SDK's internals are not available here).
package dji.pilot.flyunlimit.callback;

import dji.common.DJIFlyForbidError;

public class WhiteListCallbacks {
    /** null means success. */
    public interface ResultCallback {
        void onResult(DJIFlyForbidError error);
    }

    public interface ValueCallback<T> {
        void onSuccess(T value);

        void onFailure(DJIFlyForbidError error);
    }
}
