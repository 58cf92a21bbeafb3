// Stand-in for the drone SDK's internal class DataCameraGetPushFiles (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** One numbered chunk of a file being downloaded. */
public class DataCameraGetPushFiles extends dji.midware.data.manager.P3.DataBase {

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        setGetted(true);
    }

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
        setGetted(true);
    }
}
