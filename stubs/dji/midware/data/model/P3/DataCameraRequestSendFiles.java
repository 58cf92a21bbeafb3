// Stand-in for the drone SDK's internal class DataCameraRequestSendFiles (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Asks the camera to send the selected playback files. */
public class DataCameraRequestSendFiles extends dji.midware.data.manager.P3.DataBase {
    private static DataCameraRequestSendFiles instance;

    public static synchronized DataCameraRequestSendFiles getInstance() {
        if (instance == null) {
            instance = new DataCameraRequestSendFiles();
        }
        return instance;
    }

    public enum FILE_SELECT_MODE {
        NEXT;
    }

    private FILE_SELECT_MODE mode;

    public DataCameraRequestSendFiles setMode(FILE_SELECT_MODE mode) {
        this.mode = mode;
        return this;
    }
}
