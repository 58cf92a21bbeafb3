// Stand-in for the drone SDK's internal class DataRcSetToggle (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Switches the master/slave mode on or off. */
public class DataRcSetToggle extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetToggle instance;

    public static synchronized DataRcSetToggle getInstance() {
        if (instance == null) {
            instance = new DataRcSetToggle();
        }
        return instance;
    }

    private boolean open;

    public DataRcSetToggle setOpen(boolean open) {
        this.open = open;
        return this;
    }
}
