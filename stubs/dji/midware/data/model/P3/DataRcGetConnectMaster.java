// Stand-in for the drone SDK's internal class DataRcGetConnectMaster (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the master this slave remote controller is connected to. */
public class DataRcGetConnectMaster extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetConnectMaster instance;

    public static synchronized DataRcGetConnectMaster getInstance() {
        if (instance == null) {
            instance = new DataRcGetConnectMaster();
        }
        return instance;
    }

    private DataRcGetSlaveList.RcModel master;

    public DataRcGetSlaveList.RcModel getMaster() {
        return master;
    }

    public void setMaster(DataRcGetSlaveList.RcModel master) {
        this.master = master;
    }
}
