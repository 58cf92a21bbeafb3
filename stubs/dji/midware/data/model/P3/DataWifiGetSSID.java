// Stand-in for the drone SDK's internal class DataWifiGetSSID (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the WiFi SSID; the reply sets it. setFromLongan picks the WiFi receiver. */
public class DataWifiGetSSID extends dji.midware.data.manager.P3.DataBase {
    private boolean fromLongan;

    public synchronized DataWifiGetSSID setFromLongan(boolean value) {
        this.fromLongan = value;
        return this;
    }

    private String ssid;

    public synchronized String getSSID() {
        return ssid;
    }

    public synchronized void setSSID(String value) {
        this.ssid = value;
        setGetted(true);
    }
}
