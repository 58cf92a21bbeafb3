// Stand-in for the drone SDK's internal class DataRcSetFrequency (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Pairing (frequency) commands: enter, cancel, or read the current state (the first byte of the
 * reply).
 */
public class DataRcSetFrequency extends dji.midware.data.manager.P3.DataBase {
    private static DataRcSetFrequency instance;

    public static synchronized DataRcSetFrequency getInstance() {
        if (instance == null) {
            instance = new DataRcSetFrequency();
        }
        return instance;
    }

    public enum FreqMode {
        Enter,
        Cancel,
        Current;
    }

    private FreqMode freqMode;

    public DataRcSetFrequency setFreqMode(FreqMode freqMode) {
        this.freqMode = freqMode;
        return this;
    }
}
