// Stand-in for the drone SDK's internal class DataRcRequestGimbalCtrPermission (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Asks the master for gimbal control. */
public class DataRcRequestGimbalCtrPermission extends dji.midware.data.manager.P3.DataBase {
    private static DataRcRequestGimbalCtrPermission instance;

    public static synchronized DataRcRequestGimbalCtrPermission getInstance() {
        if (instance == null) {
            instance = new DataRcRequestGimbalCtrPermission();
        }
        return instance;
    }
}
