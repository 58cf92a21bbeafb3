// Stand-in for the drone SDK's internal class FlycParamSetter (the SDK's internals are not available here).
package dji.sdksharedlib.params.flyc;

import dji.sdksharedlib.extension.params.FlycParamHelper;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

import java.util.ArrayList;
import java.util.List;

/** Writes one flight-controller parameter (through FlycParamHelper.writeParams). */
public class FlycParamSetter {
    private static final FlycParamSetter INSTANCE = new FlycParamSetter();

    public static FlycParamSetter getInstance() {
        return INSTANCE;
    }

    public void setParam(String name, Number value, ComponentAbstraction.Callback callback) {
        List<String> names = new ArrayList<String>();
        List<Number> values = new ArrayList<Number>();
        names.add(name);
        values.add(value);
        FlycParamHelper.getInstance().writeParams(names, values, callback);
    }
}
