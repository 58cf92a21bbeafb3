// Stand-in for the drone SDK's internal class DataCameraGetPushPlayBackParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The camera playback push. It holds the values the push carried (one setter each; setting one
 * marks the push as received).
 */
public class DataCameraGetPushPlayBackParams extends dji.midware.data.manager.P3.DataBase {
    public enum MODE {
        SinglePlay, SinglePause, SingleOver;
    }

    private static DataCameraGetPushPlayBackParams instance;

    public static synchronized DataCameraGetPushPlayBackParams getInstance() {
        if (instance == null) {
            instance = new DataCameraGetPushPlayBackParams();
        }
        return instance;
    }

    private MODE mode;

    public synchronized MODE getMode() {
        return mode;
    }

    public synchronized void setMode(MODE value) {
        this.mode = value;
        setGetted(true);
    }

    private int currentForKumquat;

    public synchronized int getCurrentForKumquat() {
        return currentForKumquat;
    }

    public synchronized void setCurrentForKumquat(int value) {
        this.currentForKumquat = value;
        setGetted(true);
    }

    private int deleteChioceNum;

    /** How many files are selected in playback. */
    public synchronized int getDeleteChioceNum() {
        return deleteChioceNum;
    }

    public synchronized void setDeleteChioceNum(int value) {
        this.deleteChioceNum = value;
        setGetted(true);
    }
}
