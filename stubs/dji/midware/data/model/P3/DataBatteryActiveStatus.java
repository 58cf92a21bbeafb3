// Stand-in for the drone SDK's internal class DataBatteryActiveStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The battery activation-status query; its reply carries the battery serial number. */
public class DataBatteryActiveStatus extends dji.midware.data.model.common.DataAbstractGetPushActiveStatus {
    private static DataBatteryActiveStatus instance;

    public static synchronized DataBatteryActiveStatus getInstance() {
        if (instance == null) {
            instance = new DataBatteryActiveStatus();
        }
        return instance;
    }

    /** The serial number the reply carried (the same as getSN()). */
    public String getPushSN() {
        return getSN();
    }
}
