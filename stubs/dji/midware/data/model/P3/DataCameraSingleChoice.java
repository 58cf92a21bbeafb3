// Stand-in for the drone SDK's internal class DataCameraSingleChoice (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Asks the camera to choose one file (by its index) for playback.
 */
public class DataCameraSingleChoice extends dji.midware.data.manager.P3.DataBase {
    private static DataCameraSingleChoice instance;

    public static synchronized DataCameraSingleChoice getInstance() {
        if (instance == null) {
            instance = new DataCameraSingleChoice();
        }
        return instance;
    }

    private int key;

    public DataCameraSingleChoice setKey(int value) {
        this.key = value;
        return this;
    }
}
