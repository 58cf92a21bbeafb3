// Stand-in for the drone SDK's internal class BLE (the SDK's internals are not available here).
package dji.midware.ble;

import java.util.ArrayList;

/** The Bluetooth LE scanner: whether a scan runs and who hears its results. */
public class BLE {
    public enum BLEConnectionError {
        BLE_CONNECTION_CONNECTED,
        BLE_CONNECTION_DISCONNECTED;
    }

    public interface BLEDeviceConnectionCallback {
        void onResult(BLEConnectionError error);
    }

    public interface BLEScanListener {
        void onScanResultUpdate(ArrayList<BLEObject> bleObjects);
    }

    private boolean scanning;
    private BLEScanListener scanResultListener;

    public synchronized boolean isScanning() {
        return scanning;
    }

    synchronized void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public synchronized void setScanResultListener(BLEScanListener listener) {
        this.scanResultListener = listener;
    }

    /** Named only as an event class in the subscriber index. */
    public static class BLEEvent {
    }
}
