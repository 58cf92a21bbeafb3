// Stand-in for the drone SDK's internal class DataEyeGetPushTrackStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The state of a tracking mission. */
public class DataEyeGetPushTrackStatus extends dji.midware.data.manager.P3.DataBase {
    private static DataEyeGetPushTrackStatus instance;

    public static synchronized DataEyeGetPushTrackStatus getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushTrackStatus();
        }
        return instance;
    }

    public enum TrackMode {
        TRACKING,
        NORMAL;
    }

    private DataSingleVisualParam.TrackingMode trackingMode;

    public DataSingleVisualParam.TrackingMode getTrackingMode() {
        return trackingMode;
    }

    public void setTrackingMode(DataSingleVisualParam.TrackingMode trackingMode) {
        this.trackingMode = trackingMode;
        setGetted(true);
    }

    private TrackMode rectMode;

    public TrackMode getRectMode() {
        return rectMode;
    }

    public void setRectMode(TrackMode rectMode) {
        this.rectMode = rectMode;
        setGetted(true);
    }

    private int currentTrackingMaximumSpeed;

    public int getCurrentTrackingMaximumSpeed() {
        return currentTrackingMaximumSpeed;
    }

    public void setCurrentTrackingMaximumSpeed(int currentTrackingMaximumSpeed) {
        this.currentTrackingMaximumSpeed = currentTrackingMaximumSpeed;
        setGetted(true);
    }

    private int trackingSpeedThreshold;

    public int getTrackingSpeedThreshold() {
        return trackingSpeedThreshold;
    }

    public void setTrackingSpeedThreshold(int trackingSpeedThreshold) {
        this.trackingSpeedThreshold = trackingSpeedThreshold;
        setGetted(true);
    }
}
