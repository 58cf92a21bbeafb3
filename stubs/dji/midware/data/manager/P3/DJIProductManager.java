// Stand-in for the drone SDK's internal class DJIProductManager (the SDK's internals are not available here).
package dji.midware.data.manager.P3;

import dji.midware.data.config.P3.ProductType;

/** Reports the connected product's type: the one it was told (setProductType), None if none. */
public class DJIProductManager {
    private static DJIProductManager instance;

    private ProductType productType = ProductType.None;

    public static synchronized DJIProductManager getInstance() {
        if (instance == null) {
            instance = new DJIProductManager();
        }
        return instance;
    }

    public synchronized ProductType getProductType() {
        return productType;
    }

    /** A null type counts as None. */
    public synchronized void setProductType(ProductType type) {
        productType = type == null ? ProductType.None : type;
    }

    /** The same as getProductType(). */
    public synchronized ProductType getType() {
        return productType;
    }
}
