// Stand-in for the drone SDK's internal class FlycParamHelper (the SDK's internals are not available here).
package dji.sdksharedlib.extension.params;

import dji.common.error.DJIError;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.params.P3.ParamInfo;
import dji.midware.interfaces.DataCallback;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads flight-controller parameters by name; the values read are kept by the midware ParamManager.
 */
public class FlycParamHelper {
    private static final FlycParamHelper INSTANCE = new FlycParamHelper();

    public static FlycParamHelper getInstance() {
        return INSTANCE;
    }

    /** The last known value of the parameter. */
    public ParamInfo getParamInfo(String name) {
        return ParamManager.read(name);
    }

    /** Reads the parameters in one request and answers the list of their ParamInfo. */
    public void readParams(List<String> names, ComponentAbstraction.Callback callback) {
        DataFlycGetParams.getInstance().setInfos(names.toArray(new String[names.size()])).start(answerInfos(names, callback));
    }

    /**
     * Writes the parameters in one request (values.get(i) for names.get(i)) and answers the list of
     * their ParamInfo once the request succeeds.
     */
    public void writeParams(List<String> names, List<Number> values, ComponentAbstraction.Callback callback) {
        new dji.midware.data.model.P3.DataFlycSetParams()
                .setParams(names.toArray(new String[names.size()]), values.toArray(new Number[values.size()]))
                .start(answerInfos(names, callback));
    }

    /** Answers the list of the names' ParamInfo once the request succeeds, its error otherwise. */
    private DataCallback answerInfos(final List<String> names, final ComponentAbstraction.Callback callback) {
        return new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                List<ParamInfo> infos = new ArrayList<ParamInfo>();
                for (String name : names) {
                    infos.add(getParamInfo(name));
                }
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
        };
    }

    /** Reads the parameter and answers its value (a Number). */
    public void getParam(final String name, final dji.sdksharedlib.hardware.callback.ParamCallback callback) {
        List<String> names = new ArrayList<String>();
        names.add(name);
        readParams(names, new ComponentAbstraction.Callback() {
            @Override
            public void onSuccess(Object value) {
                if (callback != null) {
                    callback.onSuccess(getParamInfo(name).value);
                }
            }

            @Override
            public void onFailure(DJIError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }
}
