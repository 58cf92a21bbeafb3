// Stand-in for the drone SDK's class CommonCallbacks, missing from this repo (the SDK's internals are not available here).
package dji.common.util;

import dji.common.error.DJIError;

public class CommonCallbacks {
    /** The result of an operation: a null error means success. */
    public interface CompletionCallback {
        void onResult(DJIError error);
    }

    public interface CompletionCallbackWith<T> {
        void onSuccess(T value);

        void onFailure(DJIError error);
    }

    public interface CompletionCallbackWithTwoParam<T1, T2> {
        void onSuccess(T1 first, T2 second);

        void onFailure(DJIError error);
    }
}
