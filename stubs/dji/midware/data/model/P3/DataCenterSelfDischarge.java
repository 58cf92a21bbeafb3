// Stand-in for the drone SDK's internal class DataCenterSelfDischarge (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The battery self-discharge request.
 */
public class DataCenterSelfDischarge extends dji.midware.data.manager.P3.DataBase {
    private static DataCenterSelfDischarge instance;

    public static synchronized DataCenterSelfDischarge getInstance() {
        if (instance == null) {
            instance = new DataCenterSelfDischarge();
        }
        return instance;
    }

}
