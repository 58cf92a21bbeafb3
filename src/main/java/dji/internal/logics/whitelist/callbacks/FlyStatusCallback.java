/*
 * Receives integer status updates, a finish signal, or a DJIFlyForbidError failure.
 */
package dji.internal.logics.whitelist.callbacks;

import dji.common.DJIFlyForbidError;

public interface FlyStatusCallback {
    void onFailure(DJIFlyForbidError error);

    void onFinish();

    void onStatus(int status);
}
