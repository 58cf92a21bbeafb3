// Stand-in for the drone SDK's internal class DataCameraDeleteFile (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.List;

/**
 * Asks the camera to delete files by index. The reply's list of files that could not be deleted is
 * held as set (null: all deleted).
 */
public class DataCameraDeleteFile extends dji.midware.data.manager.P3.DataBase {
    private static DataCameraDeleteFile instance;

    public static synchronized DataCameraDeleteFile getInstance() {
        if (instance == null) {
            instance = new DataCameraDeleteFile();
        }
        return instance;
    }

    private List<Integer> failNum;

    public synchronized List<Integer> getFailNum() {
        return failNum;
    }

    public synchronized void setFailNum(List<Integer> value) {
        this.failNum = value;
        setGetted(true);
    }

    private List<Integer> indexs;
    private int num;

    public DataCameraDeleteFile setIndexs(List<Integer> value) {
        this.indexs = value;
        return this;
    }

    public DataCameraDeleteFile setNum(int value) {
        this.num = value;
        return this;
    }
}
