// Stand-in for the drone SDK's internal class DataWifiSetPassword (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets the WiFi password (its bytes); setFromLongan picks the WiFi receiver. */
public class DataWifiSetPassword extends dji.midware.data.manager.P3.DataBase {
    private boolean fromLongan;

    public synchronized DataWifiSetPassword setFromLongan(boolean value) {
        this.fromLongan = value;
        return this;
    }

    private byte[] password;

    public synchronized DataWifiSetPassword setPassword(byte[] value) {
        this.password = value;
        return this;
    }
}
