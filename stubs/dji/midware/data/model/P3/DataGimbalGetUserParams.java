// Stand-in for the drone SDK's internal class DataGimbalGetUserParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Reads named gimbal parameters; the reply's values land in ParamManager2.
 */
public class DataGimbalGetUserParams extends dji.midware.data.manager.P3.DataBase {
    private static DataGimbalGetUserParams instance;

    public static synchronized DataGimbalGetUserParams getInstance() {
        if (instance == null) {
            instance = new DataGimbalGetUserParams();
        }
        return instance;
    }

    private String[] infos;

    public DataGimbalGetUserParams setInfos(String[] value) {
        this.infos = value;
        return this;
    }
}
