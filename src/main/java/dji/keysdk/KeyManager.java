/*
 * Lets callers read, write, watch and trigger SDK parameters named by DJIKey objects by forwarding
 * each request to the DJISDKCache singleton under the key's cache key. Cache callbacks are wrapped
 * so callers see plain data values, and a DJIError on failure, with COMMON_EXECUTION_FAILED
 * substituted when the cache reports none. Listeners are tracked in one map shared by addListener
 * and removeListener. The single instance is handed out only while the SDK allows access.
 */
package dji.keysdk;

import dji.common.error.DJIError;
import dji.keysdk.callback.ActionCallback;
import dji.keysdk.callback.GetCallback;
import dji.keysdk.callback.KeyListener;
import dji.keysdk.callback.SetCallback;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyManager {
    /**
     * Keyed by the caller's listener, so each listener has one stored wrapper. Adding the same
     * listener again reuses that wrapper, and removeListener then stops it for every key.
     */
    private final Map<KeyListener, DJIParamAccessListener> keyToListenerMap = new ConcurrentHashMap();

    /**
     * The nested holder is initialised on first use of INSTANCE, so the manager is created once
     * and lazily, and class loading makes that creation thread safe.
     */
    private static class LazyHolder {
        private static final KeyManager INSTANCE = new KeyManager();

        private LazyHolder() {
        }
    }

    /**
     * Returns null when DJISDKManager denies SDK access, so callers must check the result before
     * use.
     */
    public static KeyManager getInstance() {
        if (DJISDKManager.shouldAllowAccessToSDK()) {
            return LazyHolder.INSTANCE;
        }
        return null;
    }

    private KeyManager() {
    }

    /**
     * A null key or listener is ignored without error. The same listener may be added for several
     * keys, and all of them share one wrapper.
     */
    public void addListener(DJIKey key, KeyListener listener) {
        if (listener != null && key != null) {
            // Only updates that carry a new value are forwarded; a missing old value is passed as null.
            DJIParamAccessListener accessListener = (DJISDKCacheKey cacheKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) -> {
                if (newValue != null && newValue.getData() != null) {
                    if (oldValue != null && oldValue.getData() != null) {
                        listener.onValueChange(oldValue.getData(), newValue.getData());
                    } else {
                        listener.onValueChange(null, newValue.getData());
                    }
                }
            };
            DJIParamAccessListener existing = this.keyToListenerMap.putIfAbsent(listener, accessListener);
            if (existing != null) {
                accessListener = existing;
            }
            // Registration happens even when the wrapper was reused, which is how one listener
            // comes to watch more than one key.
            DJISDKCache.getInstance().startListeningForUpdates(key.getCacheKey(), accessListener, false);
        }
    }

    /**
     * Reads only what the cache already holds and sends no request; null means no key, no cached
     * value, or a cached value whose data is null.
     */
    public Object getValue(DJIKey key) {
        if (key != null) {
            DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(key.getCacheKey());
            if (value != null) {
                return value.getData();
            }
        }
        return null;
    }

    /**
     * When key or callback is null nothing happens and the callback is never called.
     */
    public void getValue(DJIKey key, GetCallback callback) {
        if (key != null && callback != null) {
            DJISDKCache.getInstance().getValue(key.getCacheKey(), new DJIGetCallback() {
                public void onSuccess(DJISDKCacheParamValue djiSDKCacheValue) {
                    // A success that carries no data is reported to the caller as a failure.
                    if (djiSDKCacheValue == null || djiSDKCacheValue.getData() == null) {
                        callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
                    } else {
                        callback.onSuccess(djiSDKCacheValue.getData());
                    }
                }

                public void onFails(DJIError error) {
                    if (error != null) {
                        callback.onFailure(error);
                    } else {
                        callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
                    }
                }
            });
        }
    }

    /**
     * The callback may be null, and args are handed to the cache unchanged.
     */
    public void performAction(DJIKey key, ActionCallback callback, Object... args) {
        if (key != null) {
            DJISDKCache.getInstance().performAction(key.getCacheKey(), new DJIActionCallback() {
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                public void onFails(DJIError error) {
                    if (callback == null) {
                        return;
                    }
                    if (error != null) {
                        callback.onFailure(error);
                    } else {
                        callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
                    }
                }
            }, args);
        }
    }

    /**
     * Stops the listener for every key it was added to, since all of them share the removed
     * wrapper; a listener that was never added is ignored.
     */
    public void removeListener(KeyListener listener) {
        if (listener != null) {
            DJIParamAccessListener accessListener = this.keyToListenerMap.remove(listener);
            if (accessListener != null) {
                DJISDKCache.getInstance().stopListening(accessListener);
            }
        }
    }

    /**
     * A null value or key makes this return at once, and the callback is then never called.
     */
    public void setValue(DJIKey key, Object newValue, SetCallback callback) {
        if (newValue != null && key != null) {
            DJISDKCache.getInstance().setValue(key.getCacheKey(), newValue, new DJISetCallback() {
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                public void onFails(DJIError error) {
                    if (callback == null) {
                        return;
                    }
                    if (error != null) {
                        callback.onFailure(error);
                    } else {
                        callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
                    }
                }
            });
        }
    }
}
