/*
 * Callback contract for a fly-forbid operation: start, progress, received data bytes, or a forbid
 * error.
 */
package dji.internal.logics.whitelist.callbacks;

import dji.common.DJIFlyForbidError;

public interface FlyCallback {
    void onData(byte[] data);

    void onForbidden(DJIFlyForbidError error);

    void onProgress(int progress);

    void onStart();
}
