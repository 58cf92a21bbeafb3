// Stand-in for the drone SDK's internal interface ValueCallback (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.base;

import dji.common.error.DJIError;

/** The answer of a value request. */
public interface ValueCallback {
    void onSuccess(Object value);

    void onFailure(DJIError error);
}
