// Stand-in for the drone SDK's internal class DataRcSetConnectMaster (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Connects this slave remote controller to a master. */
public class DataRcSetConnectMaster extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetConnectMaster instance;

    public static synchronized DataRcSetConnectMaster getInstance() {
        if (instance == null) {
            instance = new DataRcSetConnectMaster();
        }
        return instance;
    }

    private DataRcGetSlaveList.RcModel master;

    public DataRcSetConnectMaster setMaster(DataRcGetSlaveList.RcModel master) {
        this.master = master;
        return this;
    }
}
