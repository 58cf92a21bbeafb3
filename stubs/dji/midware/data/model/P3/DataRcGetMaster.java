// Stand-in for the drone SDK's internal class DataRcGetMaster (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads whether the remote controller is master or slave. */
public class DataRcGetMaster extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetMaster instance;

    public static synchronized DataRcGetMaster getInstance() {
        if (instance == null) {
            instance = new DataRcGetMaster();
        }
        return instance;
    }

    private DataRcSetMaster.MODE mode;

    public DataRcSetMaster.MODE getMode() {
        return mode;
    }

    public void setMode(DataRcSetMaster.MODE mode) {
        this.mode = mode;
    }
}
