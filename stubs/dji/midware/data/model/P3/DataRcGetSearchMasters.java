// Stand-in for the drone SDK's internal class DataRcGetSearchMasters (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import android.util.SparseArray;

/** Reads the master remote controllers found by a search, by id. */
public class DataRcGetSearchMasters extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetSearchMasters instance;

    public static synchronized DataRcGetSearchMasters getInstance() {
        if (instance == null) {
            instance = new DataRcGetSearchMasters();
        }
        return instance;
    }

    private SparseArray<DataRcGetSlaveList.RcModel> list;

    public SparseArray<DataRcGetSlaveList.RcModel> getList() {
        return list;
    }

    public void setList(SparseArray<DataRcGetSlaveList.RcModel> list) {
        this.list = list;
    }
}
