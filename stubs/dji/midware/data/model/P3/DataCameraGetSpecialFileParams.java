// Stand-in for the drone SDK's internal class DataCameraGetSpecialFileParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Asks the camera for one sub-file of a special (e.g. panorama) file, chosen by index and sub-
 * index. The reply's values are held in fields (one setter each).
 */
public class DataCameraGetSpecialFileParams extends dji.midware.data.manager.P3.DataBase {
    private static DataCameraGetSpecialFileParams instance;

    public static synchronized DataCameraGetSpecialFileParams getInstance() {
        if (instance == null) {
            instance = new DataCameraGetSpecialFileParams();
        }
        return instance;
    }

    private long fileSize;

    public synchronized long getFileSize() {
        return fileSize;
    }

    public synchronized void setFileSize(long value) {
        this.fileSize = value;
        setGetted(true);
    }

    private long orgCreateTimestamp;

    public synchronized long getOrgCreateTimestamp() {
        return orgCreateTimestamp;
    }

    public synchronized void setOrgCreateTimestamp(long value) {
        this.orgCreateTimestamp = value;
        setGetted(true);
    }

    private int subImageNum;

    public synchronized int getSubImageNum() {
        return subImageNum;
    }

    public synchronized void setSubImageNum(int value) {
        this.subImageNum = value;
        setGetted(true);
    }

    private int index;
    private int subindex;

    public DataCameraGetSpecialFileParams setIndex(int value) {
        this.index = value;
        return this;
    }

    public DataCameraGetSpecialFileParams setSubindex(int value) {
        this.subindex = value;
        return this;
    }
}
