// Stand-in for the drone SDK's internal class DataBatteryGetPushCheckStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The battery's self-check push.
 */
public class DataBatteryGetPushCheckStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataBatteryGetPushCheckStatus instance;

    public static synchronized DataBatteryGetPushCheckStatus getInstance() {
        if (instance == null) {
            instance = new DataBatteryGetPushCheckStatus();
        }
        return instance;
    }

}
