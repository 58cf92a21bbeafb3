// Stand-in for the drone SDK's internal class DataFlycGetParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Reads named flight-controller parameters; the reply's values land in ParamManager.
 */
public class DataFlycGetParams extends dji.midware.data.manager.P3.DataBase {
    private static DataFlycGetParams instance;

    public static synchronized DataFlycGetParams getInstance() {
        if (instance == null) {
            instance = new DataFlycGetParams();
        }
        return instance;
    }

    private String[] infos;

    public DataFlycGetParams setInfos(String[] value) {
        this.infos = value;
        return this;
    }
}
