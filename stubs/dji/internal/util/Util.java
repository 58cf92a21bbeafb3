// Stand-in for the drone SDK's internal class Util (the SDK's internals are not available here).
package dji.internal.util;

import android.content.Context;
import android.content.res.Resources;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.util.concurrent.CountDownLatch;

/** Cache callbacks that pass results on to the public callbacks, and the SDK's string resources. */
public class Util {

    public static DJIActionCallback getDefaultActionCallback(final CommonCallbacks.CompletionCallback callback) {
        return new DJIActionCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        };
    }

    public static DJISetCallback getDefaultSetCallback(final CommonCallbacks.CompletionCallback callback) {
        return new DJISetCallback() {
            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionResult(callback, error);
            }
        };
    }

    /** Passes the cached value on as the callback's type. */
    public static <T> DJIGetCallback getDefaultGetCallback(final CommonCallbacks.CompletionCallbackWith<T> callback) {
        return new DJIGetCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(DJISDKCacheParamValue value) {
                CallbackDispatcher.postCompletionSuccess(callback, value == null ? null : (T) value.getData());
            }

            @Override
            public void onFails(DJIError error) {
                CallbackDispatcher.postCompletionFailure(callback, error);
            }
        };
    }

    public static void cdlCountDown(CountDownLatch latch) {
        if (latch != null) {
            latch.countDown();
        }
    }

    /** The resources of the registered app, or null before registerApp. */
    public static Resources getResouce() {
        Context context = DJISDKManager.getInstance().getContext();
        return context == null ? null : context.getResources();
    }

    /** The app's string resource of that name; the name itself when there is no such string. */
    public static String getString(String name) {
        Context context = DJISDKManager.getInstance().getContext();
        if (context == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
