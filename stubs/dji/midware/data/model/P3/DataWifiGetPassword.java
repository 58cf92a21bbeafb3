// Stand-in for the drone SDK's internal class DataWifiGetPassword (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the WiFi password; the reply sets it. setFromLongan picks the WiFi receiver. */
public class DataWifiGetPassword extends dji.midware.data.manager.P3.DataBase {
    private boolean fromLongan;

    public synchronized DataWifiGetPassword setFromLongan(boolean value) {
        this.fromLongan = value;
        return this;
    }

    private String password;

    public synchronized String getPassword() {
        return password;
    }

    public synchronized void setPassword(String value) {
        this.password = value;
        setGetted(true);
    }
}
