// Stand-in for the drone SDK's internal class DataEyeGetPushPseudoCameraParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The vision system's panorama and shallow-focus push. It holds the values the push carried (one
 * setter each; setting one marks the push as received).
 */
public class DataEyeGetPushPseudoCameraParams extends dji.midware.data.manager.P3.DataBase {
    public enum PseudoCameraMissionState {
        PSEUDO_CAMERA_MISSION_STATE_IDLE;
    }

    public enum PseudoCameraMode {
        PSEUDO_CAMERA_MODE_BOKEH, PSEUDO_CAMERA_MODE_PANO_1x3,
        PSEUDO_CAMERA_MODE_PANO_3x1, PSEUDO_CAMERA_MODE_PANO_3x3;
    }

    private static DataEyeGetPushPseudoCameraParams instance;

    public static synchronized DataEyeGetPushPseudoCameraParams getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushPseudoCameraParams();
        }
        return instance;
    }

    private PseudoCameraMissionState missionState = PseudoCameraMissionState.PSEUDO_CAMERA_MISSION_STATE_IDLE;

    public synchronized PseudoCameraMissionState getMissionState() {
        return missionState;
    }

    public synchronized void setMissionState(PseudoCameraMissionState value) {
        this.missionState = value;
        setGetted(true);
    }

    private PseudoCameraMode cameraMode;

    public synchronized PseudoCameraMode getCameraMode() {
        return cameraMode;
    }

    public synchronized void setCameraMode(PseudoCameraMode value) {
        this.cameraMode = value;
        setGetted(true);
    }

    private int captureDone;

    public synchronized int getCaptureDone() {
        return captureDone;
    }

    public synchronized void setCaptureDone(int value) {
        this.captureDone = value;
        setGetted(true);
    }
}
