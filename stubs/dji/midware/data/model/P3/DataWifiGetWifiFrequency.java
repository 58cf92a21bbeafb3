// Stand-in for the drone SDK's internal class DataWifiGetWifiFrequency (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the WiFi frequency band; the reply sets the result (0 for 2.4 GHz). setFromLongan picks the WiFi receiver. */
public class DataWifiGetWifiFrequency extends dji.midware.data.manager.P3.DataBase {
    private boolean fromLongan;

    public synchronized DataWifiGetWifiFrequency setFromLongan(boolean value) {
        this.fromLongan = value;
        return this;
    }

    private int result;

    public synchronized int getResult() {
        return result;
    }

    public synchronized void setResult(int value) {
        this.result = value;
        setGetted(true);
    }
}
