// Stand-in for the drone SDK's internal class ParamManager2 (the SDK's internals are not available here).
package dji.midware.data.manager.P3;

import dji.midware.data.params.P3.ParamInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The gimbal's named parameters (the second parameter table) as last known. A parameter not yet
 * written reads as 0. The hash is the stand-in's own (the name's String hash).
 */
public class ParamManager2 {
    private static final Map<String, ParamInfo> params = new HashMap<>();

    /** The parameter called name; created with value 0 if it was never written. */
    public static synchronized ParamInfo read(String name) {
        ParamInfo info = params.get(name);
        if (info == null) {
            info = new ParamInfo(name, name.hashCode(), 0);
            params.put(name, info);
        }
        return info;
    }

    public static synchronized void write(String name, Number value) {
        ParamInfo info = read(name);
        info.value = value;
        info.setvalue = value;
    }
}
