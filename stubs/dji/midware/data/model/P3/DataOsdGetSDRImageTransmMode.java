// Stand-in for the drone SDK's internal class DataOsdGetSDRImageTransmMode (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the SDR image transmission mode. */
public class DataOsdGetSDRImageTransmMode extends dji.midware.data.manager.P3.DataBase {
    private static DataOsdGetSDRImageTransmMode instance;

    public static synchronized DataOsdGetSDRImageTransmMode getInstance() {
        if (instance == null) {
            instance = new DataOsdGetSDRImageTransmMode();
        }
        return instance;
    }

    private DataOsdSetSDRImageTransmMode.SDRImageTransmMode mode;

    public DataOsdSetSDRImageTransmMode.SDRImageTransmMode getMode() {
        return mode;
    }

    public void setMode(DataOsdSetSDRImageTransmMode.SDRImageTransmMode mode) {
        this.mode = mode;
    }
}
