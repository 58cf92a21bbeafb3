// Stand-in for the drone SDK's internal interface ActionCallback (the SDK's internals are not available here).
package dji.keysdk.callback;

import dji.common.error.DJIError;

/** The answer to KeyManager.performAction. */
public interface ActionCallback {
    void onSuccess();

    void onFailure(DJIError error);
}
