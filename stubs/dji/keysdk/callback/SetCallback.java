// Stand-in for the drone SDK's internal interface SetCallback (the SDK's internals are not available here).
package dji.keysdk.callback;

import dji.common.error.DJIError;

/** The answer to KeyManager.setValue. */
public interface SetCallback {
    void onSuccess();

    void onFailure(DJIError error);
}
