// Stand-in for the drone SDK's internal interface ParamCallback (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.callback;

import dji.common.error.DJIError;

/** The answer of a parameter read: its value, or an error. */
public interface ParamCallback {
    void onSuccess(Object value);

    void onFailure(DJIError error);
}
