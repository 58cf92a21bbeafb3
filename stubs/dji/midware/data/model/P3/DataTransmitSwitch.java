// Stand-in for the drone SDK's internal class DataTransmitSwitch (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Switches the transmitter on (setEnabled(true)) or off. */
public class DataTransmitSwitch extends dji.midware.data.manager.P3.DataBase {
    private static DataTransmitSwitch instance;

    public static synchronized DataTransmitSwitch getInstance() {
        if (instance == null) {
            instance = new DataTransmitSwitch();
        }
        return instance;
    }

    private boolean enabled;

    public synchronized DataTransmitSwitch setEnabled(boolean value) {
        this.enabled = value;
        return this;
    }
}
