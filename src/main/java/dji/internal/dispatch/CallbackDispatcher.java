/*
 * Delivers SDK callbacks and listener notifications asynchronously instead of on the caller's
 * thread. Each public post method wraps one listener call in a Runnable and passes it to post,
 * which picks the thread from two static flags: a new thread if forced, otherwise the main looper
 * or a shared background looper. The flags are global, so changing them affects every later
 * dispatch from any caller. All but one of the methods drop the call when their callback or
 * listener is null.
 */
package dji.internal.dispatch;

import android.os.Handler;
import android.os.Looper;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.listener.DJIAnalyticsEventListener;
import dji.internal.network.DJIAnalyticsEvent;
import dji.midware.util.BackgroundLooper;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.DownloadListener;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.List;

public class CallbackDispatcher {
    /**
     * Bound to the shared background looper when the class loads; runnables posted here run one at
     * a time in the order posted.
     */
    private static Handler backgroundHandler = new Handler(BackgroundLooper.getLooper());
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With both flags false, the default, every post goes to the background handler.
     */
    private static boolean useMainThread = false;
    private static boolean forceNewThread = false;

    /**
     * A null callback posts nothing; the error, which may itself be null, is passed through as
     * given.
     */
    public static void postCompletionResult(final CommonCallbacks.CompletionCallback callback, final DJIError error) {
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.onResult(error);
                }
            });
        }
    }

    public static <X> void postCompletionFailure(final CommonCallbacks.CompletionCallbackWith<X> callback, final DJIError error) {
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    }

    public static <X> void postCompletionSuccess(final CommonCallbacks.CompletionCallbackWith<X> callback, final X value) {
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    public static <X, Y> void postTwoParamFailure(final CommonCallbacks.CompletionCallbackWithTwoParam<X, Y> callback, final DJIError error) {
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    }

    public static <X, Y> void postTwoParamSuccess(final CommonCallbacks.CompletionCallbackWithTwoParam<X, Y> callback, final X first, final Y second) {
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.onSuccess(first, second);
                }
            });
        }
    }

    public static void postEventGenerated(final DJIAnalyticsEventListener listener, final String id, final String componentName, final DJIAnalyticsEvent event) {
        if (listener != null) {
            post(new Runnable() {
                public void run() {
                    listener.onEventGenerated(id, componentName, event);
                }
            });
        }
    }

    public static void postEventSent(final DJIAnalyticsEventListener listener, final List<String> jsonList, final String serialNumber) {
        if (listener != null) {
            post(new Runnable() {
                public void run() {
                    listener.onEventSent(jsonList, serialNumber);
                }
            });
        }
    }

    /**
     * This method posts even when the listener is null; the resulting NullPointerException then
     * surfaces inside the runnable on the dispatch thread, not at the call site.
     */
    public static void postComponentChange(final BaseProduct.BaseProductListener listener, final BaseProduct.ComponentKey key, final BaseComponent oldComponent, final BaseComponent newComponent) {
        post(new Runnable() {
            public void run() {
                listener.onComponentChange(key, oldComponent, newComponent);
            }
        });
    }

    public static <E> void postDownloadStart(final DownloadListener<E> listener) {
        if (listener != null) {
            post(new Runnable() {
                public void run() {
                    listener.onStart();
                }
            });
        }
    }

    /**
     * The two values are forwarded in the same order they are received.
     */
    public static <E> void postDownloadProgress(final DownloadListener<E> listener, final long ellipsedTime, final long totalSize) {
        if (listener != null) {
            post(new Runnable() {
                public void run() {
                    listener.onProgress(ellipsedTime, totalSize);
                }
            });
        }
    }

    /**
     * All three values are captured when posting, so the listener sees the figures as they were at
     * that moment.
     */
    public static <E> void postDownloadRateUpdate(final DownloadListener<E> listener, final long bytesPerMS, final long ellipsedTime, final long totalSize) {
        if (listener != null) {
            post(new Runnable() {
                public void run() {
                    listener.onRateUpdate(bytesPerMS, ellipsedTime, totalSize);
                }
            });
        }
    }

    public static <E> void postDownloadFailure(final DownloadListener<E> listener, final DJIError error) {
        if (listener != null) {
            post(new Runnable() {
                public void run() {
                    listener.onFailure(error);
                }
            });
        }
    }

    public static <E> void postDownloadSuccess(final DownloadListener<E> listener, final E file) {
        if (listener != null) {
            post(new Runnable() {
                public void run() {
                    listener.onSuccess(file);
                }
            });
        }
    }

    public static void postRegisterResult(final DJISDKManager.SDKManagerCallback callback, final DJIError error) {
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.onRegister(error);
                }
            });
        }
    }

    public static void postProductChange(final DJISDKManager.SDKManagerCallback callback, final BaseProduct oldProduct, final BaseProduct newProduct) {
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.onProductChange(oldProduct, newProduct);
                }
            });
        }
    }

    /**
     * forceNewThread takes precedence over useMainThread; with it set, each call starts its own
     * thread, so runnables may run in any order, whereas handler posts run in FIFO order on one
     * looper.
     */
    public static void post(Runnable runnable) {
        if (!forceNewThread) {
            if (useMainThread) {
                mainHandler.post(runnable);
            } else {
                backgroundHandler.post(runnable);
            }
        } else {
            new Thread(runnable).start();
        }
    }

    private static void postDelayed(Runnable runnable, long delayInMS) {
        if (useMainThread) {
            mainHandler.post(runnable);
        } else {
            backgroundHandler.postDelayed(runnable, delayInMS);
        }
    }

    /**
     * Affects only posts made after the call; runnables already queued stay on the handler they
     * were posted to.
     */
    public static void setUseMainThread(boolean useMainThread) {
        CallbackDispatcher.useMainThread = useMainThread;
    }

    private static boolean isMainThread() {
        return useMainThread;
    }

    /**
     * When true, post ignores useMainThread and both handlers until it is set back to false.
     */
    public static void setForceNewThread(boolean forceNewThread) {
        CallbackDispatcher.forceNewThread = forceNewThread;
    }
}
