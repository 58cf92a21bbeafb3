// Stand-in for the drone SDK's internal class ParamManager (the SDK's internals are not available here).
package dji.sdksharedlib.config.param;

import dji.common.error.DJIError;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.ParamSetRequest;
import dji.midware.data.params.P3.ParamInfo;
import dji.midware.interfaces.DataCallback;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Named flight-controller features kept as parameters. Values are read from and written to the
 * aircraft by name; the last known ones are those of the midware ParamManager. Which features the
 * aircraft has is set by the stand-in aircraft.
 */
public class ParamManager {
    private static final ParamManager INSTANCE = new ParamManager();

    private final Set<String> supported = Collections.synchronizedSet(new HashSet<String>());

    public static ParamManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(String name) {
        return supported.contains(name);
    }

    public void setSupported(String name, boolean isSupported) {
        if (isSupported) {
            supported.add(name);
        } else {
            supported.remove(name);
        }
    }

    /** The last known value of the parameter. */
    public ParamInfo getParamInfo(String name) {
        return dji.midware.data.manager.P3.ParamManager.read(name);
    }

    /** Writes the value to the aircraft; once accepted it is the last known value. */
    public void setValue(final String name, final Number value, final ComponentAbstraction.Callback callback) {
        new ParamSetRequest().setParam(name, value.intValue()).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                dji.midware.data.manager.P3.ParamManager.write(name, value);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }

    /** Reads the parameter from the aircraft and answers a list holding its ParamInfo. */
    public void fetchValue(final String name, final ComponentAbstraction.Callback callback) {
        DataFlycGetParams.getInstance().setInfos(new String[] {name}).start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                ArrayList<ParamInfo> infos = new ArrayList<ParamInfo>();
                infos.add(getParamInfo(name));
                if (callback != null) {
                    callback.onSuccess(infos);
                }
            }

            @Override
            public void onFailure(Ccode ccode) {
                if (callback != null) {
                    callback.onFailure(DJIError.getDJIError(ccode));
                }
            }
        });
    }
}
