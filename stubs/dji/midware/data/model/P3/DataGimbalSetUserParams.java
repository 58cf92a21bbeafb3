// Stand-in for the drone SDK's internal class DataGimbalSetUserParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Writes one named gimbal parameter.
 */
public class DataGimbalSetUserParams extends dji.midware.data.manager.P3.DataBase {
    private static DataGimbalSetUserParams instance;

    public static synchronized DataGimbalSetUserParams getInstance() {
        if (instance == null) {
            instance = new DataGimbalSetUserParams();
        }
        return instance;
    }

    private String paramName;
    private int paramValue;

    public DataGimbalSetUserParams setParam(String name, int value) {
        this.paramName = name;
        this.paramValue = value;
        return this;
    }
}
