// Stand-in for the drone SDK's internal class DataWifiSetSSID (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets the WiFi SSID (its bytes); setFromLongan picks the WiFi receiver. */
public class DataWifiSetSSID extends dji.midware.data.manager.P3.DataBase {
    private boolean fromLongan;

    public synchronized DataWifiSetSSID setFromLongan(boolean value) {
        this.fromLongan = value;
        return this;
    }

    private byte[] ssid;

    public synchronized DataWifiSetSSID setSsid(byte[] value) {
        this.ssid = value;
        return this;
    }
}
