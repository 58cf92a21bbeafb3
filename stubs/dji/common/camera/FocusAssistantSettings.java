// Stand-in for the drone SDK's class FocusAssistantSettings, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** Whether the focus assistant is on for manual and for auto focus. */
public class FocusAssistantSettings {
    private final boolean enabledMF;
    private final boolean enabledAF;

    public FocusAssistantSettings(boolean enabledMF, boolean enabledAF) {
        this.enabledMF = enabledMF;
        this.enabledAF = enabledAF;
    }

    public boolean isEnabledMF() {
        return enabledMF;
    }

    public boolean isEnabledAF() {
        return enabledAF;
    }
}
