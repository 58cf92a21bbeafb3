// Stand-in for the drone SDK's internal class DataRcGetSlaveList (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import android.util.SparseArray;

/** Reads the slave remote controllers connected to this master, by id. */
public class DataRcGetSlaveList extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetSlaveList instance;

    public static synchronized DataRcGetSlaveList getInstance() {
        if (instance == null) {
            instance = new DataRcGetSlaveList();
        }
        return instance;
    }

    /** One remote controller of a master/slave group. */
    public static class RcModel {
        public int id;
        public String name;
        public int password;
        public int quality;
        public boolean pitch;
        public boolean roll;
        public boolean yaw;
        public boolean isOpen;
    }

    private SparseArray<RcModel> list;

    public SparseArray<RcModel> getList() {
        return list;
    }

    public void setList(SparseArray<RcModel> list) {
        this.list = list;
    }
}
