// Stand-in for the drone SDK's internal class DataCameraAckReceiveFiles (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The camera announces a file of a download (name, size, type, time); the app acks it with an
 * AckCcode.
 */
public class DataCameraAckReceiveFiles extends dji.midware.data.manager.P3.DataBase {
    private static DataCameraAckReceiveFiles instance;

    public static synchronized DataCameraAckReceiveFiles getInstance() {
        if (instance == null) {
            instance = new DataCameraAckReceiveFiles();
        }
        return instance;
    }

    public enum AckCcode {
        Success,
        UnableReceive;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        setGetted(true);
    }

    private long fileSize;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
        setGetted(true);
    }

    private int fileType;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
        setGetted(true);
    }

    private int isAllPath;

    public int getIsAllPath() {
        return isAllPath;
    }

    public void setIsAllPath(int isAllPath) {
        this.isAllPath = isAllPath;
        setGetted(true);
    }

    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
        setGetted(true);
    }

    private AckCcode ackCcode;

    public DataCameraAckReceiveFiles setAckCcode(AckCcode ackCcode) {
        this.ackCcode = ackCcode;
        return this;
    }

    /** Sends the ack set with setAckCcode. */
    public void start() {
        start(null);
    }

    /** Forgets the last announced file. */
    public void clear() {
        fileName = null;
        fileSize = 0;
        fileType = 0;
        isAllPath = 0;
        createTime = 0;
        setGetted(false);
    }
}
