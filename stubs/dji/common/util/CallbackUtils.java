// Stand-in for the drone SDK's class CallbackUtils, missing from this repo (the SDK's internals are not available here).
package dji.common.util;

import dji.common.error.DJIError;
import dji.midware.data.config.P3.Ccode;
import dji.midware.interfaces.DataCallback;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

/** Null-safe calls of a callback, on the caller's thread. */
public class CallbackUtils {

    public static void onSuccess(ComponentAbstraction.Callback callback, Object value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    public static void onFailure(ComponentAbstraction.Callback callback, DJIError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    /** A failure without its own error is reported as COMMON_EXECUTION_FAILED. */
    public static void onFailure(ComponentAbstraction.Callback callback) {
        onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
    }

    public static void onResult(CommonCallbacks.CompletionCallback callback, DJIError error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }

    public static void onSuccess(CommonCallbacks.CompletionCallback callback) {
        onResult(callback, null);
    }

    public static void onFailure(CommonCallbacks.CompletionCallback callback, DJIError error) {
        onResult(callback, error);
    }

    /** A failed request's code as the matching DJIError. */
    public static void onFailure(CommonCallbacks.CompletionCallback callback, Ccode ccode) {
        onFailure(callback, DJIError.getDJIError(ccode));
    }

    public static <T> void onSuccess(CommonCallbacks.CompletionCallbackWith<T> callback, T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    public static <T> void onFailure(CommonCallbacks.CompletionCallbackWith<T> callback, DJIError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    /** A failed request's code as the matching DJIError. */
    public static void onFailure(ComponentAbstraction.Callback callback, Ccode ccode) {
        onFailure(callback, DJIError.getDJIError(ccode));
    }

    /**
     * A request callback that answers callback: null on success, on failure the error for the
     * code, looked up first among errorClass's constants (its getDJIError).
     */
    public static DataCallback defaultCB(final ComponentAbstraction.Callback callback, final Class<? extends DJIError> errorClass) {
        return new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                CallbackUtils.onSuccess(callback, null);
            }

            @Override
            public void onFailure(Ccode ccode) {
                DJIError error;
                try {
                    error = (DJIError) errorClass.getMethod("getDJIError", Object.class).invoke(null, ccode);
                } catch (ReflectiveOperationException e) {
                    error = DJIError.getDJIError(ccode);
                }
                CallbackUtils.onFailure(callback, error);
            }
        };
    }

    /** The same as defaultCB(callback, DJIError.class). */
    public static DataCallback defaultCB(ComponentAbstraction.Callback callback) {
        return defaultCB(callback, DJIError.class);
    }
}
