// Stand-in for the drone SDK's internal class DataWifiSetFrequency (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets the WiFi frequency band (0 for 2.4 GHz, 1 for another); setFromLongan picks the WiFi receiver. */
public class DataWifiSetFrequency extends dji.midware.data.manager.P3.DataBase {
    private boolean fromLongan;

    public synchronized DataWifiSetFrequency setFromLongan(boolean value) {
        this.fromLongan = value;
        return this;
    }

    private int frequency;

    public synchronized DataWifiSetFrequency setFrequency(int value) {
        this.frequency = value;
        return this;
    }
}
