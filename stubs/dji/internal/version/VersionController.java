// Stand-in for the drone SDK's internal class VersionController (the SDK's internals are not available here).
package dji.internal.version;

import android.content.Context;

/** Collects the firmware versions the product's components report; the SDK's callers start and stop it. */
public class VersionController {

    private static VersionController instance;

    private Context context;

    public static synchronized VersionController getInstance() {
        if (instance == null) {
            instance = new VersionController();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context;
    }

    public synchronized void destroy() {
        context = null;
    }

    /** The firmware version a component reported (a name of our own). */
    public static class VersionInfo {
        private final String version;

        public VersionInfo(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }

    private VersionInfo rcVersionInfo;

    /** The remote controller's version info; null until the remote controller reported one. */
    public synchronized VersionInfo getRcVersionInfo() {
        return rcVersionInfo;
    }

    public synchronized void setRcVersionInfo(VersionInfo rcVersionInfo) {
        this.rcVersionInfo = rcVersionInfo;
    }
}
