// Stand-in for the drone SDK's internal class DataCameraGetAudio (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The camera audio-settings query. Its reply sets the values (one setter each; setting one marks
 * the reply as received).
 */
public class DataCameraGetAudio extends dji.midware.data.manager.P3.DataBase {
    private boolean enable;
    private boolean secondDataRate;
    private boolean firstDataRate;
    private int type;
    private int src;

    public synchronized boolean isEnable() {
        return enable;
    }

    public synchronized void setEnable(boolean value) {
        this.enable = value;
        setGetted(true);
    }

    public synchronized boolean toSecondDataRate() {
        return secondDataRate;
    }

    public synchronized void setSecondDataRate(boolean value) {
        this.secondDataRate = value;
        setGetted(true);
    }

    public synchronized boolean toFirstDataRate() {
        return firstDataRate;
    }

    public synchronized void setFirstDataRate(boolean value) {
        this.firstDataRate = value;
        setGetted(true);
    }

    public synchronized int getType() {
        return type;
    }

    public synchronized void setType(int value) {
        this.type = value;
        setGetted(true);
    }

    public synchronized int getSrc() {
        return src;
    }

    public synchronized void setSrc(int value) {
        this.src = value;
        setGetted(true);
    }
}
