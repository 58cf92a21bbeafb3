// Stand-in for the drone SDK's internal class DataOsdGetPushSDRNfParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The SDR link's frequency point (NF) limits and offsets. */
public class DataOsdGetPushSDRNfParams extends dji.midware.data.manager.P3.DataBase {
    private static DataOsdGetPushSDRNfParams instance;

    public static synchronized DataOsdGetPushSDRNfParams getInstance() {
        if (instance == null) {
            instance = new DataOsdGetPushSDRNfParams();
        }
        return instance;
    }

    private int minNf10M;

    public int getMinNf10M() {
        return minNf10M;
    }

    public void setMinNf10M(int minNf10M) {
        this.minNf10M = minNf10M;
        setGetted(true);
    }

    private int maxNf10M;

    public int getMaxNf10M() {
        return maxNf10M;
    }

    public void setMaxNf10M(int maxNf10M) {
        this.maxNf10M = maxNf10M;
        setGetted(true);
    }

    private int minNf20M;

    public int getMinNf20M() {
        return minNf20M;
    }

    public void setMinNf20M(int minNf20M) {
        this.minNf20M = minNf20M;
        setGetted(true);
    }

    private int maxNf20M;

    public int getMaxNf20M() {
        return maxNf20M;
    }

    public void setMaxNf20M(int maxNf20M) {
        this.maxNf20M = maxNf20M;
        setGetted(true);
    }

    private float pathLossOffset;

    public float getPathLossOffset() {
        return pathLossOffset;
    }

    public void setPathLossOffset(float pathLossOffset) {
        this.pathLossOffset = pathLossOffset;
        setGetted(true);
    }

    private float rcLinkOffset;

    public float getRcLinkOffset() {
        return rcLinkOffset;
    }

    public void setRcLinkOffset(float rcLinkOffset) {
        this.rcLinkOffset = rcLinkOffset;
        setGetted(true);
    }

    private float txPowerOffset;

    public float getTxPowerOffset() {
        return txPowerOffset;
    }

    public void setTxPowerOffset(float txPowerOffset) {
        this.txPowerOffset = txPowerOffset;
        setGetted(true);
    }

    private float oneKmOffset;

    public float get1KmOffset() {
        return oneKmOffset;
    }

    public void set1KmOffset(float oneKmOffset) {
        this.oneKmOffset = oneKmOffset;
        setGetted(true);
    }

    private int disLossInd;

    public int getDisLossInd() {
        return disLossInd;
    }

    public void setDisLossInd(int disLossInd) {
        this.disLossInd = disLossInd;
        setGetted(true);
    }
}
