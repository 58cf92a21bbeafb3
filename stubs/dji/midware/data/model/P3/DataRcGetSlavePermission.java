// Stand-in for the drone SDK's internal class DataRcGetSlavePermission (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import android.util.SparseIntArray;

/** Reads the gimbal control permission of each slave, by id. */
public class DataRcGetSlavePermission extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetSlavePermission instance;

    public static synchronized DataRcGetSlavePermission getInstance() {
        if (instance == null) {
            instance = new DataRcGetSlavePermission();
        }
        return instance;
    }

    private final SparseIntArray permissions = new SparseIntArray();

    /** The permission of slave id (0 when none was set). */
    public synchronized int getPermission(int id) {
        return permissions.get(id);
    }

    public synchronized void setPermission(int id, int permission) {
        permissions.put(id, permission);
    }
}
