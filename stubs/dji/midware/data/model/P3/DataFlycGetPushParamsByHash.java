// Stand-in for the drone SDK's internal class DataFlycGetPushParamsByHash (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The flight controller's push of subscribed parameters; their values land in ParamManager.
 */
public class DataFlycGetPushParamsByHash extends dji.midware.data.manager.P3.DataBase {
    private static DataFlycGetPushParamsByHash instance;

    public static synchronized DataFlycGetPushParamsByHash getInstance() {
        if (instance == null) {
            instance = new DataFlycGetPushParamsByHash();
        }
        return instance;
    }

}
