// Stand-in for the drone SDK's internal class PushStatusManager (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Whether pushes of fly-zone (TFR) data are enabled, as set.
 */
public class PushStatusManager {
    private static PushStatusManager instance;

    public static synchronized PushStatusManager getInstance() {
        if (instance == null) {
            instance = new PushStatusManager();
        }
        return instance;
    }

    private boolean pushEnabled;

    public synchronized boolean isPushEnabled() {
        return pushEnabled;
    }

    public synchronized void setPushEnabled(boolean value) {
        this.pushEnabled = value;
    }

    private boolean pushLosed;

    /** True while the aircraft's pushes have stopped arriving. */
    public synchronized boolean isPushLosed() {
        return pushLosed;
    }

    public synchronized void setPushLosed(boolean value) {
        this.pushLosed = value;
    }

    private boolean supportDynamicUpdate;

    /** True when the aircraft takes fly-zone data uploaded while it runs. */
    public synchronized boolean isSupportDynamicUpdate() {
        return supportDynamicUpdate;
    }

    public synchronized void setSupportDynamicUpdate(boolean value) {
        this.supportDynamicUpdate = value;
    }
}
