// Stand-in for the drone SDK's internal class DataRcGetPassword (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the remote controller's password. */
public class DataRcGetPassword extends dji.midware.data.manager.P3.DataBase {
    private static DataRcGetPassword instance;

    public static synchronized DataRcGetPassword getInstance() {
        if (instance == null) {
            instance = new DataRcGetPassword();
        }
        return instance;
    }

    private int pw;

    public int getPw() {
        return pw;
    }

    public void setPw(int pw) {
        this.pw = pw;
    }
}
