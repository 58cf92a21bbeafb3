// Stand-in for the drone SDK's internal interface GetCallback (the SDK's internals are not available here).
package dji.keysdk.callback;

import dji.common.error.DJIError;

/** The answer to KeyManager.getValue. */
public interface GetCallback {
    void onSuccess(Object value);

    void onFailure(DJIError error);
}
