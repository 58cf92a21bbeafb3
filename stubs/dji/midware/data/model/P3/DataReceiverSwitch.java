// Stand-in for the drone SDK's internal class DataReceiverSwitch (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Switches the receiver off (setDisabled(true)) or on. */
public class DataReceiverSwitch extends dji.midware.data.manager.P3.DataBase {
    private static DataReceiverSwitch instance;

    public static synchronized DataReceiverSwitch getInstance() {
        if (instance == null) {
            instance = new DataReceiverSwitch();
        }
        return instance;
    }

    private boolean disabled;

    public DataReceiverSwitch setDisabled(boolean disabled) {
        this.disabled = disabled;
        return this;
    }
}
