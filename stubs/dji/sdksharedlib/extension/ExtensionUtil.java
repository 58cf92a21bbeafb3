// Stand-in for the drone SDK's class ExtensionUtil, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.extension;

import dji.common.error.DJIError;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

/**
 * Shortcuts over DJISDKCache. The value getters answer the stored data or null. Methods named by
 * a component use that component's first (index 0) key; "Extension" is the product. Methods
 * that name no component: with an index, the gimbal at that index (their caller is the gimbal);
 * with a parameter name only, the stored key of that name, whichever component holds it.
 */
public class ExtensionUtil {

    private static DJISDKCache cache() {
        return DJISDKCache.getInstance();
    }

    /** The stored data of the key, or null. */
    public static Object getCachedValue(DJISDKCacheKey key) {
        DJISDKCacheParamValue value = cache().getAvailableValue(key);
        return value == null ? null : value.getData();
    }

    public static Object getCachedValue(int gimbalIndex, String param) {
        return getCachedValue(KeyHelper.getGimbalKey(gimbalIndex, param));
    }

    public static void getValue(int gimbalIndex, String param, DJIGetCallback callback) {
        cache().getValue(KeyHelper.getGimbalKey(gimbalIndex, param), callback);
    }

    public static Object getExtensionValue(String param) {
        return getCachedValue(KeyHelper.get("Product", 0, param));
    }

    public static Object getFlightControllerValue(String param) {
        return getCachedValue(KeyHelper.getFlightControllerKey(param));
    }

    public static Object getCameraValue(String param) {
        return getCachedValue(KeyHelper.getCameraKey(0, param));
    }

    public static void getCameraValue(int cameraIndex, String param, DJIGetCallback callback) {
        cache().getValue(KeyHelper.getCameraKey(cameraIndex, param), callback);
    }

    public static Object getGimbalValue(String param) {
        return getCachedValue(KeyHelper.getGimbalKey(param));
    }

    public static Object getBatteryValue(String param) {
        return getCachedValue(KeyHelper.getBatteryKey(param));
    }

    public static void setBatteryValue(String param, Object value, DJISetCallback callback) {
        cache().setValue(KeyHelper.getBatteryKey(param), value, callback);
    }

    public static Object getRemoteControllerValue(String param) {
        return getCachedValue(KeyHelper.getRemoteControllerKey(param));
    }

    public static void getHandheldControllerValue(String param, DJIGetCallback callback) {
        cache().getValue(KeyHelper.getHandheldControllerKey(param), callback);
    }

    /** The stored data of the parameter of that name, or null. */
    public static Object getValue(String param) {
        return getCachedValue(cache().findKeyByParam(param));
    }

    public static Object getAvailableValue(String param) {
        return getValue(param);
    }

    public static void getValue(String param, DJIGetCallback callback) {
        cache().getValue(cache().findKeyByParam(param), callback);
    }

    /** Sets the stored parameter of that name; when none is stored, fails with COMMON_UNSUPPORTED. */
    public static void setValue(String param, Object value, DJISetCallback callback) {
        DJISDKCacheKey key = cache().findKeyByParam(param);
        if (key != null) {
            cache().setValue(key, value, callback);
        } else if (callback != null) {
            callback.onFails(DJIError.COMMON_UNSUPPORTED);
        }
    }

    /** Listens to the product's keys of these names. */
    public static void registerListener(DJIParamAccessListener listener, String... params) {
        for (String param : params) {
            cache().startListeningForUpdates(KeyHelper.get("Product", 0, param), listener, false);
        }
    }

    /** Listens to the keys of these names of the camera at that index. */
    public static void registerListener(DJIParamAccessListener listener, int cameraIndex, String... params) {
        for (String param : params) {
            cache().startListeningForUpdates(KeyHelper.getCameraKey(cameraIndex, param), listener, false);
        }
    }

    public static void unregisterListener(DJIParamAccessListener listener) {
        cache().stopListening(listener);
    }

    public static void startListeningForKeys(DJIParamAccessListener listener, DJISDKCacheKey... keys) {
        for (DJISDKCacheKey key : keys) {
            cache().startListeningForUpdates(key, listener, false);
        }
    }

    public static void listenToProductKey(DJIParamAccessListener listener, String param) {
        registerListener(listener, param);
    }

    public static void listenToFlightControllerKey(DJIParamAccessListener listener, String param) {
        cache().startListeningForUpdates(KeyHelper.getFlightControllerKey(param), listener, false);
    }

    /** A Boolean's value; anything else is false. */
    public static boolean toBoolean(Object value) {
        return value instanceof Boolean && (Boolean) value;
    }

    public static boolean isTrue(Object value) {
        return toBoolean(value);
    }

    /** A Number's int value; anything else is 0. */
    public static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The same as getValue(param). */
    public static Object get(String param) {
        return getValue(param);
    }

    /** Listens to the stored key of that parameter name; nothing when no such key is stored. */
    public static void addListener(DJIParamAccessListener listener, String param) {
        DJISDKCacheKey key = cache().findKeyByParam(param);
        if (key != null) {
            cache().startListeningForUpdates(key, listener, false);
        }
    }

    /** The product's value of that name: the same as getExtensionValue(param). */
    public static Object getProductValue(String param) {
        return getExtensionValue(param);
    }

    /** The same as addListener(listener, param). */
    public static void startListening(DJIParamAccessListener listener, String param) {
        addListener(listener, param);
    }

    /** The stored value of the key, or null (the cache answers at once, so the timeout is never waited out). */
    public static DJISDKCacheParamValue getCacheValue(DJISDKCacheKey key, int timeoutMillis) {
        return cache().getAvailableValue(key);
    }

    /** The same as getValue(param). */
    public static Object getParamValue(String param) {
        return getValue(param);
    }

    /** The same as getValue(param). */
    public static Object getKey(String param) {
        return getValue(param);
    }

    /** A Boolean's value, or that of a stored value holding a Boolean; anything else is false. */
    public static boolean asBoolean(Object value) {
        if (value instanceof DJISDKCacheParamValue) {
            value = ((DJISDKCacheParamValue) value).getData();
        }
        return toBoolean(value);
    }

    /** A Number's long value; anything else is 0. */
    public static long toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
