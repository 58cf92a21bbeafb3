// Stand-in for the drone SDK's internal class DataCameraVirtualKey (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Presses a key of the camera. */
public class DataCameraVirtualKey extends dji.midware.data.manager.P3.DataBase {
    private static DataCameraVirtualKey instance;

    public static synchronized DataCameraVirtualKey getInstance() {
        if (instance == null) {
            instance = new DataCameraVirtualKey();
        }
        return instance;
    }

    public enum KEY {
        Download;
    }

    private KEY key;

    public DataCameraVirtualKey setKey(KEY key) {
        this.key = key;
        return this;
    }
}
