// Stand-in for the drone SDK's internal class DataEyeGetPushFixedWingState (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The fixed-wing mode state. */
public class DataEyeGetPushFixedWingState extends dji.midware.data.manager.P3.DataBase {
    private static DataEyeGetPushFixedWingState instance;

    public static synchronized DataEyeGetPushFixedWingState getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushFixedWingState();
        }
        return instance;
    }

    private int fixedWingState;

    public int getFixedWingState() {
        return fixedWingState;
    }

    public void setFixedWingState(int fixedWingState) {
        this.fixedWingState = fixedWingState;
        setGetted(true);
    }

    private boolean fixWingGimbalCtrled;

    public boolean isFixWingGimbalCtrled() {
        return fixWingGimbalCtrled;
    }

    public void setFixWingGimbalCtrled(boolean fixWingGimbalCtrled) {
        this.fixWingGimbalCtrled = fixWingGimbalCtrled;
        setGetted(true);
    }
}
