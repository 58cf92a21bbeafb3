// Stand-in for the drone SDK's internal class ServiceManager (the SDK's internals are not available here).
package dji.midware.data.manager.P3;

/** The connection service: whether a product is connected (as told) and the Bluetooth-only choice. */
public class ServiceManager {
    private static ServiceManager instance;

    private boolean connected;
    private boolean bluetoothOnly;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /** Drops the service; the next getInstance starts disconnected. */
    public static synchronized void Destroy() {
        instance = null;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    public synchronized void setBluetoothOnly(boolean bluetoothOnly) {
        this.bluetoothOnly = bluetoothOnly;
    }

    /** The periodic status check of the link; paused while a file download uses the link (a name of our own). */
    public static class StatusChecker {
        private boolean paused;

        public synchronized void pauseStatusCheck() {
            paused = true;
        }

        public synchronized void resumeStatusCheck() {
            paused = false;
        }
    }

    private final StatusChecker statusChecker = new StatusChecker();
    private boolean remoteOK;

    public StatusChecker getStatusChecker() {
        return statusChecker;
    }

    /** True while the remote end of the link (the aircraft) answers. */
    public synchronized boolean isRemoteOK() {
        return remoteOK;
    }

    public synchronized void setRemoteOK(boolean remoteOK) {
        this.remoteOK = remoteOK;
    }
}
