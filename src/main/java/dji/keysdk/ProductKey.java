/*
 * Builds keys for product-level parameters in the shared SDK cache, named by the constants below.
 * create fixes the component index at 0 and has KeyHelper join "Product", that index and the
 * parameter string into a cache key. A new instance then wraps that key, and the private
 * constructor leaves create as the only entry point.
 */
package dji.keysdk;

import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProductKey extends DJIKey {
    public static final String IS_OSMO = "IsOSMO";
    public static final String CONNECTION = "Connection";
    public static final String FIRMWARE_PACKAGE_VERSION = "FirmwarePackageVersion";
    public static final String MODEL_NAME = "ModelName";
    public static final String COMPONENT_KEY = "Product";

    @Retention(RetentionPolicy.CLASS)
    @interface ProductParamKey {
    }

    private ProductKey(DJISDKCacheKey cacheKey) {
        super(cacheKey);
    }

    public static ProductKey create(@ProductParamKey String paramKey) {
        return create(paramKey, 0);
    }

    private static ProductKey create(@ProductParamKey String paramKey, int index) {
        return createWithCacheKey(KeyHelper.get(COMPONENT_KEY, index, paramKey));
    }

    private static ProductKey createWithCacheKey(DJISDKCacheKey cacheKey) {
        return new ProductKey(cacheKey);
    }
}
