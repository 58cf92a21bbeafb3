// Stand-in for the drone SDK's internal class DataRcGetGimbalControlMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Asks the remote controller which gimbal axis its left wheel controls.
 */
public class DataRcGetGimbalControlMode extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetGimbalControlMode instance;

    public static synchronized DataRcGetGimbalControlMode getInstance() {
        if (instance == null) {
            instance = new DataRcGetGimbalControlMode();
        }
        return instance;
    }

    private DataRcSetGimbalControlMode.MODE mode;

    /** The axis the reply named. */
    public synchronized DataRcSetGimbalControlMode.MODE getMode() {
        return mode;
    }

    public synchronized void setMode(DataRcSetGimbalControlMode.MODE mode) {
        this.mode = mode;
    }
}
