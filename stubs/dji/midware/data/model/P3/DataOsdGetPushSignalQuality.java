// Stand-in for the drone SDK's internal class DataOsdGetPushSignalQuality (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** One signal quality reading: the downlink one when isGetRcQuality, else the uplink one. */
public class DataOsdGetPushSignalQuality extends dji.midware.data.manager.P3.DataBase {

    private boolean getRcQuality;

    public boolean isGetRcQuality() {
        return getRcQuality;
    }

    public void setGetRcQuality(boolean getRcQuality) {
        this.getRcQuality = getRcQuality;
        setGetted(true);
    }

    private int downSignalQuality;

    public int getDownSignalQuality() {
        return downSignalQuality;
    }

    public void setDownSignalQuality(int downSignalQuality) {
        this.downSignalQuality = downSignalQuality;
        setGetted(true);
    }

    private int upSignalQuality;

    public int getUpSignalQuality() {
        return upSignalQuality;
    }

    public void setUpSignalQuality(int upSignalQuality) {
        this.upSignalQuality = upSignalQuality;
        setGetted(true);
    }
}
