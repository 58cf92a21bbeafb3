// Stand-in for the drone SDK's internal class DataOsdActiveStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The activation status of the air link device. */
public class DataOsdActiveStatus extends dji.midware.data.model.common.DataAbstractGetPushActiveStatus {
    private static DataOsdActiveStatus instance;

    public static synchronized DataOsdActiveStatus getInstance() {
        if (instance == null) {
            instance = new DataOsdActiveStatus();
        }
        return instance;
    }
}
