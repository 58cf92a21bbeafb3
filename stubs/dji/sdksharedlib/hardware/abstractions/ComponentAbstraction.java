// Stand-in for the drone SDK's class ComponentAbstraction, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions;

import dji.common.error.DJIError;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.keycatalog.KeyCatalog;
import dji.sdksharedlib.store.Store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ComponentAbstraction {
    /** The answer of a component request: a value, or an error. */
    public interface Callback {
        void onSuccess(Object value);

        void onFailure(DJIError error);
    }

    /** Told when a component abstraction has been initialised. */
    public interface InitCallback {
    }

    /** A callback that keeps the answer it was given. */
    public static class Result implements Callback {
        private boolean success;
        private Object value;
        private DJIError error;

        @Override
        public synchronized void onSuccess(Object value) {
            this.success = true;
            this.value = value;
            this.error = null;
        }

        @Override
        public synchronized void onFailure(DJIError error) {
            this.success = false;
            this.value = null;
            this.error = error;
        }

        /** True once a value was answered (and no error since). */
        public synchronized boolean isSuccess() {
            return success;
        }
    }

    private String component;
    private int index;
    private Class<? extends KeyCatalog> keyCatalog;
    private Class<?> abstractionClass;

    /** Takes the component's name and index (its cache keys' address), then registers its keys. */
    public void initialize(String component, int index, Store store, InitCallback initCallback) {
        this.component = component;
        this.index = index;
        registerKeys();
    }

    /** Registers the component's keys; none by default. */
    protected void registerKeys() {
    }

    /** Records the key catalog and the class whose annotated methods serve its keys. */
    protected void registerKeyCatalog(Class<? extends KeyCatalog> keyCatalog, Class<?> abstractionClass) {
        this.keyCatalog = keyCatalog;
        this.abstractionClass = abstractionClass;
    }

    /** The key of paramName for this component. */
    protected DJISDKCacheKey buildKey(String paramName) {
        return new DJISDKCacheKey.Builder().component(component).index(index).paramKey(paramName).build();
    }

    /** Stores the value in the cache, which tells the key's listeners. */
    protected void notifyValueChange(Object value, DJISDKCacheKey key) {
        DJISDKCache.getInstance().setValue(key, value, null);
    }

    protected void updateValue(Object value, String paramName) {
        notifyValueChange(value, buildKey(paramName));
    }

    /** Republishes the component's state; nothing by default. */
    public void restoreState() {
    }

    public void destroy() {
        this.keyCatalog = null;
        this.abstractionClass = null;
    }

    /**
     * The serial number as reported for type 0; for type 2 its hash, the stand-in's own (hex
     * SHA-256 of the serial number). Other types report it unchanged.
     */
    protected String processSerialNumber(String serialNumber, int type) {
        if (type != 2 || serialNumber == null) {
            return serialNumber;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(serialNumber.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return serialNumber;
        }
    }
}
