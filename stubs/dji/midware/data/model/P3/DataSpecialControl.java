// Stand-in for the drone SDK's internal class DataSpecialControl (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Special control commands. */
public class DataSpecialControl extends dji.midware.data.manager.P3.DataBase {
    private static DataSpecialControl instance;

    public static synchronized DataSpecialControl getInstance() {
        if (instance == null) {
            instance = new DataSpecialControl();
        }
        return instance;
    }

    private boolean selfieGimbal;
    private long waitMillis;

    /** Selects the command that turns the gimbal around for a selfie. */
    public DataSpecialControl selfieGimbal() {
        this.selfieGimbal = true;
        return this;
    }

    /**
     * Sends the selected command, waitMillis being how long it may take; nobody is told the
     * outcome.
     */
    public void start(long waitMillis) {
        this.waitMillis = waitMillis;
        start((dji.midware.interfaces.DataCallback) null);
    }
}
