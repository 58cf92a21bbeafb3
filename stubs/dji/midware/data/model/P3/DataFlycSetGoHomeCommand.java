// Stand-in for the drone SDK's internal class DataFlycSetGoHomeCommand (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Starts or stops going home.
 */
public class DataFlycSetGoHomeCommand extends dji.midware.data.manager.P3.DataBase {
    private static DataFlycSetGoHomeCommand instance;

    public static synchronized DataFlycSetGoHomeCommand getInstance() {
        if (instance == null) {
            instance = new DataFlycSetGoHomeCommand();
        }
        return instance;
    }

    private boolean enabled;

    public DataFlycSetGoHomeCommand setEnabled(boolean value) {
        this.enabled = value;
        return this;
    }

    /** Sends the command without waiting for an answer. */
    public void send() {
        start(null);
    }
}
