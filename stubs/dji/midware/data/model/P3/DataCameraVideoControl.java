// Stand-in for the drone SDK's internal class DataCameraVideoControl (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Controls video playback on the camera: pause, start, stop, or step to a position.
 */
public class DataCameraVideoControl extends dji.midware.data.manager.P3.DataBase {
    public enum ControlType {
        Start, Pause, Stop, StepTo;
    }

    private static DataCameraVideoControl instance;

    public static synchronized DataCameraVideoControl getInstance() {
        if (instance == null) {
            instance = new DataCameraVideoControl();
        }
        return instance;
    }

    private ControlType controlType;
    private int progress;

    public DataCameraVideoControl setControlType(ControlType value) {
        this.controlType = value;
        return this;
    }

    public DataCameraVideoControl setProgress(int value) {
        this.progress = value;
        return this;
    }
}
