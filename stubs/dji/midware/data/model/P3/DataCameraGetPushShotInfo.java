// Stand-in for the drone SDK's internal class DataCameraGetPushShotInfo (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The camera lens and focus push. It holds the values the push carried (one setter each; setting
 * one marks the push as received).
 */
public class DataCameraGetPushShotInfo extends dji.midware.data.manager.P3.DataBase {
    /** Focus modes. */
    public enum ShotFocusMode {
        Auto;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }

    private static DataCameraGetPushShotInfo instance;

    public static synchronized DataCameraGetPushShotInfo getInstance() {
        if (instance == null) {
            instance = new DataCameraGetPushShotInfo();
        }
        return instance;
    }

    private boolean shotConnected;

    public synchronized boolean isShotConnected() {
        return shotConnected;
    }

    public synchronized void setShotConnected(boolean value) {
        this.shotConnected = value;
        setGetted(true);
    }

    private ShotFocusMode shotFocusMode;

    public synchronized ShotFocusMode getShotFocusMode() {
        return shotFocusMode;
    }

    public synchronized void setShotFocusMode(ShotFocusMode value) {
        this.shotFocusMode = value;
        setGetted(true);
    }

    private ShotFocusMode fuselageFocusMode;

    public synchronized ShotFocusMode getFuselageFocusMode() {
        return fuselageFocusMode;
    }

    public synchronized void setFuselageFocusMode(ShotFocusMode value) {
        this.fuselageFocusMode = value;
        setGetted(true);
    }

    private int focusStatus;

    public synchronized int getFocusStatus() {
        return focusStatus;
    }

    public synchronized void setFocusStatus(int value) {
        this.focusStatus = value;
        setGetted(true);
    }

    private int mfFocusStatus;

    public synchronized int getMFFocusStatus() {
        return mfFocusStatus;
    }

    public synchronized void setMFFocusStatus(int value) {
        this.mfFocusStatus = value;
        setGetted(true);
    }

    private boolean digitalFocusAEnable;

    public synchronized boolean isDigitalFocusAEnable() {
        return digitalFocusAEnable;
    }

    public synchronized void setDigitalFocusAEnable(boolean value) {
        this.digitalFocusAEnable = value;
        setGetted(true);
    }

    private boolean digitalFocusMEnable;

    public synchronized boolean isDigitalFocusMEnable() {
        return digitalFocusMEnable;
    }

    public synchronized void setDigitalFocusMEnable(boolean value) {
        this.digitalFocusMEnable = value;
        setGetted(true);
    }
}
