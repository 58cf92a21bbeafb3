// Stand-in for the drone SDK's class DJISDKCacheParamValue, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.store;

/** A value held by DJISDKCache for one key. */
public class DJISDKCacheParamValue {
    private final Object data;

    public DJISDKCacheParamValue(Object data) {
        this.data = data;
    }

    /** The value, typed as the caller expects it (unchecked: a wrong type fails where it is used). */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
