// Stand-in for the drone SDK's class DJIParamCapability, missing from this repo (the SDK's internals are not available here).
package dji.common.util;

/** Whether a parameter is supported. */
public class DJIParamCapability {
    private final boolean supported;

    public DJIParamCapability(boolean supported) {
        this.supported = supported;
    }

    public boolean isSupported() {
        return supported;
    }
}
