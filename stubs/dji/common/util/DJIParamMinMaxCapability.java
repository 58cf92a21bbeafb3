// Stand-in for the drone SDK's class DJIParamMinMaxCapability, missing from this repo (the SDK's internals are not available here).
package dji.common.util;

/** A supported-or-not parameter with its range. */
public class DJIParamMinMaxCapability extends DJIParamCapability {
    private final Number min;
    private final Number max;

    public DJIParamMinMaxCapability(boolean supported, Number min, Number max) {
        super(supported);
        this.min = min;
        this.max = max;
    }

    public Number getMin() {
        return min;
    }

    public Number getMax() {
        return max;
    }
}
