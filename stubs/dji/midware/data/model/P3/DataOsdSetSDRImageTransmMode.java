// Stand-in for the drone SDK's internal class DataOsdSetSDRImageTransmMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets the SDR image transmission mode. */
public class DataOsdSetSDRImageTransmMode extends dji.midware.data.manager.P3.DataBase {
    private static DataOsdSetSDRImageTransmMode instance;

    public static synchronized DataOsdSetSDRImageTransmMode getInstance() {
        if (instance == null) {
            instance = new DataOsdSetSDRImageTransmMode();
        }
        return instance;
    }

    public enum SDRImageTransmMode {
        NONE,
        SMOOTH,
        HD;
    }

    private SDRImageTransmMode mode;

    public DataOsdSetSDRImageTransmMode setMode(SDRImageTransmMode mode) {
        this.mode = mode;
        return this;
    }
}
