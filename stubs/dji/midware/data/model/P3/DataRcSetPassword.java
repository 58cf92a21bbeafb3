// Stand-in for the drone SDK's internal class DataRcSetPassword (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets the remote controller's password. */
public class DataRcSetPassword extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetPassword instance;

    public static synchronized DataRcSetPassword getInstance() {
        if (instance == null) {
            instance = new DataRcSetPassword();
        }
        return instance;
    }

    private int password;

    public DataRcSetPassword setPassword(int password) {
        this.password = password;
        return this;
    }
}
