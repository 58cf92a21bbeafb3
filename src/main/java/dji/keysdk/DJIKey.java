package dji.keysdk;

import dji.sdksharedlib.keycatalog.DJISDKCacheKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DJIKey {
    public static final String CONNECTION = "Connection";
    public static final String FIRMWARE_VERSION = "FirmwareVersion";
    static final int MAX_COMPONENT_INDEX = 10;
    public static final String SERIAL_NUMBER = "SerialNumber";
    private final DJISDKCacheKey cacheKey;

    @Retention(RetentionPolicy.CLASS)
    @interface DJIParamKey {
    }

    DJIKey(DJISDKCacheKey cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Equality depends only on the cache key, so keys of different DJIKey subclasses with equal
     * cache keys compare equal. An argument that is not a DJIKey is never equal.
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (another == null) {
            return false;
        }
        if (another instanceof DJIKey) {
            return getCacheKey().equals(((DJIKey) another).getCacheKey());
        }
        return false;
    }

    DJISDKCacheKey getCacheKey() {
        return this.cacheKey;
    }

    /**
     * A null cache key hashes to 0.
     */
    @Override
    public int hashCode() {
        return getCacheKey() != null ? getCacheKey().hashCode() : 0;
    }
}
