// Stand-in for the drone SDK's internal class DataCameraGetPushStateInfo (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.HashMap;
import java.util.Map;

/**
 * The camera state push. Camera type, mode and SD card insertion are kept per camera index (the
 * sender); the getters without an index read the sender's. It holds the values the push carried
 * (one setter each; setting one marks the push as received).
 */
public class DataCameraGetPushStateInfo extends dji.midware.data.manager.P3.DataBase {
    public enum CameraType {
        DJICameraTypeFC300S, DJICameraTypeFC260, DJICameraTypeFC350, DJICameraTypeFC550,
        DJICameraTypeFC550Raw, DJICameraTypeCV600, DJICameraTypeTau336, DJICameraTypeTau640,
        DJICameraTypeGD600, DJICameraTypeFC6310, DJICameraTypeFC6510, DJICameraTypeFC6520,
        DJICameraTypeFC220, DJICameraTypeFC220S, DJICameraTypeFC1102, OTHER;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }

        /** The camera type with that number, or OTHER. */
        public static CameraType find(int value) {
            for (CameraType type : values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return OTHER;
        }
    }

    public enum EncryptStatus {
        CHECK_SUCCESS;
    }

    public enum RecordType {
        STARTING, START;
    }

    private static DataCameraGetPushStateInfo instance;

    public static synchronized DataCameraGetPushStateInfo getInstance() {
        if (instance == null) {
            instance = new DataCameraGetPushStateInfo();
        }
        return instance;
    }

    private final Map<Integer, CameraType> cameraType = new HashMap<>();

    public synchronized CameraType getCameraType(int index) {
        CameraType value = cameraType.get(index);
        return value == null ? CameraType.OTHER : value;
    }

    public synchronized void setCameraType(int index, CameraType value) {
        cameraType.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, DataCameraGetMode.MODE> mode = new HashMap<>();

    public synchronized DataCameraGetMode.MODE getMode(int index) {
        return mode.get(index);
    }

    public synchronized void setMode(int index, DataCameraGetMode.MODE value) {
        mode.put(index, value);
        setGetted(true);
    }

    private final Map<Integer, Boolean> sdCardInsertState = new HashMap<>();

    public synchronized boolean getSDCardInsertState(int index) {
        Boolean value = sdCardInsertState.get(index);
        return value == null ? false : value;
    }

    public synchronized void setSDCardInsertState(int index, boolean value) {
        sdCardInsertState.put(index, value);
        setGetted(true);
    }

    private DataCameraGetStateInfo.SDCardState sdCardState;

    public synchronized DataCameraGetStateInfo.SDCardState getSDCardState() {
        return sdCardState;
    }

    public synchronized void setSDCardState(DataCameraGetStateInfo.SDCardState value) {
        this.sdCardState = value;
        setGetted(true);
    }

    private DataCameraGetStateInfo.PhotoState photoState;

    public synchronized DataCameraGetStateInfo.PhotoState getPhotoState() {
        return photoState;
    }

    public synchronized void setPhotoState(DataCameraGetStateInfo.PhotoState value) {
        this.photoState = value;
        setGetted(true);
    }

    private DataCameraGetStateInfo.FirmErrorType firmUpgradeErrorState;

    public synchronized DataCameraGetStateInfo.FirmErrorType getFirmUpgradeErrorState() {
        return firmUpgradeErrorState;
    }

    public synchronized void setFirmUpgradeErrorState(DataCameraGetStateInfo.FirmErrorType value) {
        this.firmUpgradeErrorState = value;
        setGetted(true);
    }

    private EncryptStatus encryptStatus;

    public synchronized EncryptStatus getEncryptStatus() {
        return encryptStatus;
    }

    public synchronized void setEncryptStatus(EncryptStatus value) {
        this.encryptStatus = value;
        setGetted(true);
    }

    private RecordType recordState;

    public synchronized RecordType getRecordState() {
        return recordState;
    }

    public synchronized void setRecordState(RecordType value) {
        this.recordState = value;
        setGetted(true);
    }

    private int verstion;

    public synchronized int getVerstion() {
        return verstion;
    }

    public synchronized void setVerstion(int value) {
        this.verstion = value;
        setGetted(true);
    }

    private int sdCardTotalSize;

    public synchronized int getSDCardTotalSize() {
        return sdCardTotalSize;
    }

    public synchronized void setSDCardTotalSize(int value) {
        this.sdCardTotalSize = value;
        setGetted(true);
    }

    private int sdCardFreeSize;

    public synchronized int getSDCardFreeSize() {
        return sdCardFreeSize;
    }

    public synchronized void setSDCardFreeSize(int value) {
        this.sdCardFreeSize = value;
        setGetted(true);
    }

    private int remainedShots;

    public synchronized int getRemainedShots() {
        return remainedShots;
    }

    public synchronized void setRemainedShots(int value) {
        this.remainedShots = value;
        setGetted(true);
    }

    private int remainedTime;

    public synchronized int getRemainedTime() {
        return remainedTime;
    }

    public synchronized void setRemainedTime(int value) {
        this.remainedTime = value;
        setGetted(true);
    }

    private int videoRecordTime;

    public synchronized int getVideoRecordTime() {
        return videoRecordTime;
    }

    public synchronized void setVideoRecordTime(int value) {
        this.videoRecordTime = value;
        setGetted(true);
    }

    private boolean hotState;

    public synchronized boolean getHotState() {
        return hotState;
    }

    public synchronized void setHotState(boolean value) {
        this.hotState = value;
        setGetted(true);
    }

    private boolean sensorState;

    public synchronized boolean getSensorState() {
        return sensorState;
    }

    public synchronized void setSensorState(boolean value) {
        this.sensorState = value;
        setGetted(true);
    }

    private boolean isStoring;

    public synchronized boolean getIsStoring() {
        return isStoring;
    }

    public synchronized void setIsStoring(boolean value) {
        this.isStoring = value;
        setGetted(true);
    }

    private boolean isTimePhotoing;

    public synchronized boolean getIsTimePhotoing() {
        return isTimePhotoing;
    }

    public synchronized void setIsTimePhotoing(boolean value) {
        this.isTimePhotoing = value;
        setGetted(true);
    }

    /** The mode of the camera that sent this push. */
    public synchronized DataCameraGetMode.MODE getMode() {
        return getMode(getSenderId());
    }

    /** Whether the camera that sent this push has an SD card inserted. */
    public synchronized boolean getSDCardInsertState() {
        return getSDCardInsertState(getSenderId());
    }

    /** Named only as an event class in the subscriber index. */
    public static class Event {
    }

    private final java.util.Set<Integer> pushLost = new java.util.HashSet<>();

    /** Whether the pushes of the camera with this index stopped coming. */
    public synchronized boolean isPushLosed(int index) {
        return pushLost.contains(index);
    }

    public synchronized void setPushLosed(int index, boolean lost) {
        if (lost) {
            pushLost.add(index);
        } else {
            pushLost.remove(index);
        }
    }

    /** Whether the primary camera (index 0) has reported its state. */
    public synchronized boolean hasPrimaryCameraRecData() {
        return cameraType.containsKey(0);
    }

    /** Whether the secondary camera (index 2) has reported its state. */
    public synchronized boolean hasSecondaryCameraRecData() {
        return cameraType.containsKey(2);
    }
}
