// Stand-in for the drone SDK's internal class DataEyeGetHandGestureEnabled (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads whether hand gestures are enabled. */
public class DataEyeGetHandGestureEnabled extends dji.midware.data.manager.P3.DataBase {
    private static DataEyeGetHandGestureEnabled instance;

    public static synchronized DataEyeGetHandGestureEnabled getInstance() {
        if (instance == null) {
            instance = new DataEyeGetHandGestureEnabled();
        }
        return instance;
    }

    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
