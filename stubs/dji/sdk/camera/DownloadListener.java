// Stand-in for the drone SDK's interface DownloadListener, missing from this repo (the SDK's internals are not available here).
package dji.sdk.camera;

import dji.common.error.DJIError;

/** Reports a download: start, progress, transfer rate, then the result or the error. */
public interface DownloadListener<T> {
    void onStart();

    void onRateUpdate(long total, long current, long persize);

    void onProgress(long total, long current);

    void onSuccess(T result);

    void onFailure(DJIError error);
}
