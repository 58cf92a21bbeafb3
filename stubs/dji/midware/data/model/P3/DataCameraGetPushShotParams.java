// Stand-in for the drone SDK's internal class DataCameraGetPushShotParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.HashMap;
import java.util.Map;

/**
 * The camera shot-parameters push; exposure mode and photo type are kept per camera index. It
 * holds the values the push carried (one setter each; setting one marks the push as received).
 */
public class DataCameraGetPushShotParams extends dji.midware.data.manager.P3.DataBase {
    private static DataCameraGetPushShotParams instance;

    public static synchronized DataCameraGetPushShotParams getInstance() {
        if (instance == null) {
            instance = new DataCameraGetPushShotParams();
        }
        return instance;
    }

    private final Map<Integer, DataCameraSetExposureMode.ExposureMode> exposureMode = new HashMap<>();

    public synchronized DataCameraSetExposureMode.ExposureMode getExposureMode(int index) {
        return exposureMode.get(index);
    }

    public synchronized void setExposureMode(int index, DataCameraSetExposureMode.ExposureMode value) {
        exposureMode.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, DataCameraSetPhoto.TYPE> photoType = new HashMap<>();

    public synchronized DataCameraSetPhoto.TYPE getPhotoType(int index) {
        return photoType.get(index);
    }

    public synchronized void setPhotoType(int index, DataCameraSetPhoto.TYPE value) {
        photoType.put(index, value);
        setGetted(true);
    }

    private int imageFormat;

    public synchronized int getImageFormat() {
        return imageFormat;
    }

    public synchronized void setImageFormat(int value) {
        this.imageFormat = value;
        setGetted(true);
    }

    private int videoFormat;

    public synchronized int getVideoFormat() {
        return videoFormat;
    }

    public synchronized void setVideoFormat(int value) {
        this.videoFormat = value;
        setGetted(true);
    }

    private int videoFps;

    public synchronized int getVideoFps() {
        return videoFps;
    }

    public synchronized void setVideoFps(int value) {
        this.videoFps = value;
        setGetted(true);
    }

    private int timeParamsType;

    public synchronized int getTimeParamsType() {
        return timeParamsType;
    }

    public synchronized void setTimeParamsType(int value) {
        this.timeParamsType = value;
        setGetted(true);
    }

    private int realApertureSize;

    public synchronized int getRealApertureSize() {
        return realApertureSize;
    }

    public synchronized void setRealApertureSize(int value) {
        this.realApertureSize = value;
        setGetted(true);
    }

    private boolean relReciprocal;

    public synchronized boolean isRelReciprocal() {
        return relReciprocal;
    }

    public synchronized void setRelReciprocal(boolean value) {
        this.relReciprocal = value;
        setGetted(true);
    }

    private int relShutter;

    public synchronized int getRelShutter() {
        return relShutter;
    }

    public synchronized void setRelShutter(int value) {
        this.relShutter = value;
        setGetted(true);
    }

    private int relShutterSpeedDecimal;

    public synchronized int getRelShutterSpeedDecimal() {
        return relShutterSpeedDecimal;
    }

    public synchronized void setRelShutterSpeedDecimal(int value) {
        this.relShutterSpeedDecimal = value;
        setGetted(true);
    }

    private int relISO;

    public synchronized int getRelISO() {
        return relISO;
    }

    public synchronized void setRelISO(int value) {
        this.relISO = value;
        setGetted(true);
    }

    private int relExposureCompensation;

    public synchronized int getRelExposureCompensation() {
        return relExposureCompensation;
    }

    public synchronized void setRelExposureCompensation(int value) {
        this.relExposureCompensation = value;
        setGetted(true);
    }

    /** Panorama modes (the callers name no constant). */
    public enum PanoMode {
        ;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }

    private DataCameraGetImageSize.SizeType imageSize;

    public synchronized DataCameraGetImageSize.SizeType getImageSize() {
        return imageSize;
    }

    public synchronized void setImageSize(DataCameraGetImageSize.SizeType value) {
        this.imageSize = value;
        setGetted(true);
    }

    private DataCameraGetImageSize.RatioType imageRatio;

    public synchronized DataCameraGetImageSize.RatioType getImageRatio() {
        return imageRatio;
    }

    public synchronized void setImageRatio(DataCameraGetImageSize.RatioType value) {
        this.imageRatio = value;
        setGetted(true);
    }

    private int videoFov;

    public synchronized int getVideoFov() {
        return videoFov;
    }

    public synchronized void setVideoFov(int value) {
        this.videoFov = value;
        setGetted(true);
    }
}
