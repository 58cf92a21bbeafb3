// Stand-in for the drone SDK's internal class DataOsdGetSdrConfig (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the SDR config: bandwidth type, frequency point (NF) and selection mode. */
public class DataOsdGetSdrConfig extends dji.midware.data.manager.P3.DataBase {
    private static DataOsdGetSdrConfig instance;

    public static synchronized DataOsdGetSdrConfig getInstance() {
        if (instance == null) {
            instance = new DataOsdGetSdrConfig();
        }
        return instance;
    }

    private int bandwidthType;

    public int getBandwidthType() {
        return bandwidthType;
    }

    public void setBandwidthType(int bandwidthType) {
        this.bandwidthType = bandwidthType;
    }

    private int sdrNf;

    public int getSdrNf() {
        return sdrNf;
    }

    public void setSdrNf(int sdrNf) {
        this.sdrNf = sdrNf;
    }

    private int selectionMode;

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }
}
