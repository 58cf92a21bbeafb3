// Stand-in for the drone SDK's internal class DataCameraGetPushRecordingName (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The push naming the file the camera just recorded. It holds the values the push carried (one
 * setter each; setting one marks the push as received).
 */
public class DataCameraGetPushRecordingName extends dji.midware.data.manager.P3.DataBase {
    private static DataCameraGetPushRecordingName instance;

    public static synchronized DataCameraGetPushRecordingName getInstance() {
        if (instance == null) {
            instance = new DataCameraGetPushRecordingName();
        }
        return instance;
    }

    private int fileType;

    public synchronized int getFileType() {
        return fileType;
    }

    public synchronized void setFileType(int value) {
        this.fileType = value;
        setGetted(true);
    }

    private int index;

    public synchronized int getIndex() {
        return index;
    }

    public synchronized void setIndex(int value) {
        this.index = value;
        setGetted(true);
    }

    private long size;

    public synchronized long getSize() {
        return size;
    }

    public synchronized void setSize(long value) {
        this.size = value;
        setGetted(true);
    }

    private long time;

    public synchronized long getTime() {
        return time;
    }

    public synchronized void setTime(long value) {
        this.time = value;
        setGetted(true);
    }
}
