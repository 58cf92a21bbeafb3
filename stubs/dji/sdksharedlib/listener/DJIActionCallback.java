// Stand-in for the drone SDK's interface DJIActionCallback, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.listener;

import dji.common.error.DJIError;

/** The answer to DJISDKCache.performAction. */
public interface DJIActionCallback {
    void onSuccess();

    void onFails(DJIError error);
}
