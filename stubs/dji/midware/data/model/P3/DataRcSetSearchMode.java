// Stand-in for the drone SDK's internal class DataRcSetSearchMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Starts or stops the search for master remote controllers. */
public class DataRcSetSearchMode extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetSearchMode instance;

    public static synchronized DataRcSetSearchMode getInstance() {
        if (instance == null) {
            instance = new DataRcSetSearchMode();
        }
        return instance;
    }

    private boolean open;

    public DataRcSetSearchMode setOpen(boolean open) {
        this.open = open;
        return this;
    }
}
