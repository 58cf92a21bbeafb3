// Stand-in for the drone SDK's internal class DataOsdGetPushSdrConfigInfo (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The SDR link's bandwidth and frequency point (NF). */
public class DataOsdGetPushSdrConfigInfo extends dji.midware.data.manager.P3.DataBase {
    private static DataOsdGetPushSdrConfigInfo instance;

    public static synchronized DataOsdGetPushSdrConfigInfo getInstance() {
        if (instance == null) {
            instance = new DataOsdGetPushSdrConfigInfo();
        }
        return instance;
    }

    private int band;

    public int getBand() {
        return band;
    }

    public void setBand(int band) {
        this.band = band;
        setGetted(true);
    }

    private int nf;

    public int getNF() {
        return nf;
    }

    public void setNF(int nf) {
        this.nf = nf;
        setGetted(true);
    }
}
